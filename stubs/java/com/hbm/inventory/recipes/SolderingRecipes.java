// Stand-in for HBM's Nuclear Tech: the Soldering recipes, as plain data.
package com.hbm.inventory.recipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public final class SolderingRecipes {

    public static final List<SolderingRecipe> recipes = new ArrayList<>();

    private SolderingRecipes() {
    }

    public static final class SolderingRecipe {
        public final ItemStack output;

        public SolderingRecipe(ItemStack output) {
            this.output = output;
        }
    }
}
