// Stand-in for HBM's Nuclear Tech: the VacuumCircuit recipes, as plain data.
package com.hbm.inventory.recipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public final class VacuumCircuitRecipes {

    public static final List<VacuumCircuitRecipe> recipes = new ArrayList<>();

    private VacuumCircuitRecipes() {
    }

    public static final class VacuumCircuitRecipe {
        public final ItemStack output;

        public VacuumCircuitRecipe(ItemStack output) {
            this.output = output;
        }
    }
}
