// Stand-in for HBM's Nuclear Tech: the ArcWelder recipes, as plain data.
package com.hbm.inventory.recipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public final class ArcWelderRecipes {

    public static final List<ArcWelderRecipe> recipes = new ArrayList<>();

    private ArcWelderRecipes() {
    }

    public static final class ArcWelderRecipe {
        public final ItemStack output;

        public ArcWelderRecipe(ItemStack output) {
            this.output = output;
        }
    }
}
