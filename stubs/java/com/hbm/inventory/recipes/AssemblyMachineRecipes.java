// Stand-in for HBM's Nuclear Tech: the assembly machine's recipes.
package com.hbm.inventory.recipes;

import com.hbm.inventory.OreDictManager;
import com.hbm.inventory.RecipesCommon;
import com.hbm.inventory.recipes.loader.GenericRecipe;
import com.hbm.inventory.recipes.loader.GenericRecipes;
import com.hbm.items.ModItems;
import com.hbm.items.machine.ItemCircuit;

import net.minecraft.item.ItemStack;

public final class AssemblyMachineRecipes extends GenericRecipes<GenericRecipe> {

    public static final AssemblyMachineRecipes INSTANCE = new AssemblyMachineRecipes();

    @Override
    public void registerDefaults() {
        register(new GenericRecipe("ass.vacuum_tube").setup(100, 100)
                .outputItems(new ItemStack(ModItems.circuit, 1, ItemCircuit.EnumCircuitType.VACUUM_TUBE.ordinal()))
                .inputItems(new RecipesCommon.OreDictStack(OreDictManager.CU.wireFine(), 2)));
        GenericRecipe plates = new GenericRecipe("ass.steel_plates").setup(40, 50)
                .outputItems(new ItemStack(ModItems.material, 1, 1))
                .inputItems(new RecipesCommon.OreDictStack(OreDictManager.STEEL.ingot(), 1));
        plates.autoSwitchGroup = "plates";
        register(plates);
    }
}
