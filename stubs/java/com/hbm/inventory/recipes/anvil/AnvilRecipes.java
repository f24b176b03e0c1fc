// Stand-in for HBM's Nuclear Tech: the anvil's constructions, as plain data.
package com.hbm.inventory.recipes.anvil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public final class AnvilRecipes {

    /**
     * Nothing here fills it, unlike HBM, which loads its anvil constructions into it.
     */
    private static final List<AnvilConstructionRecipe> CONSTRUCTION = new ArrayList<>();

    private AnvilRecipes() {
    }

    public static List<AnvilConstructionRecipe> getConstruction() {
        return CONSTRUCTION;
    }

    public static final class AnvilConstructionRecipe {
        public final List<AnvilOutput> output;

        public AnvilConstructionRecipe(AnvilOutput... output) {
            this.output = List.of(output);
        }
    }

    public static final class AnvilOutput {
        public final ItemStack stack;

        public AnvilOutput(ItemStack stack) {
            this.stack = stack;
        }
    }
}
