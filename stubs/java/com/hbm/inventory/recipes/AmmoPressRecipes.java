// Stand-in for HBM's Nuclear Tech: the AmmoPress recipes, as plain data.
package com.hbm.inventory.recipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public final class AmmoPressRecipes {

    public static final List<AmmoPressRecipe> recipes = new ArrayList<>();

    private AmmoPressRecipes() {
    }

    public static final class AmmoPressRecipe {
        public final ItemStack output;

        public AmmoPressRecipe(ItemStack output) {
            this.output = output;
        }
    }
}
