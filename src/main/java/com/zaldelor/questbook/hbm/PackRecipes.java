/*
 * Registers one assembly machine recipe per research pack, each taking two ore dictionary stacks
 * and one circuit and giving two packs of that kind. register returns early when
 * QuestBookItems.register has not created the pack item, so it must run after that. A recipe
 * already registered under a pack's name is kept, so calling register again adds nothing. Ore
 * inputs that no item fills only produce a warning; the recipe is registered anyway.
 */
package com.zaldelor.questbook.hbm;

import com.hbm.inventory.OreDictManager;
import com.hbm.inventory.RecipesCommon;
import com.hbm.inventory.recipes.AssemblyMachineRecipes;
import com.hbm.inventory.recipes.loader.GenericRecipe;
import com.hbm.items.ModItems;
import com.hbm.items.machine.ItemCircuit;
import com.zaldelor.questbook.QuestBook;
import com.zaldelor.questbook.core.Pack;
import com.zaldelor.questbook.core.Unlocks;
import com.zaldelor.questbook.item.QuestBookItems;

import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/** The assembly machine recipes of the research packs. */
public final class PackRecipes {

    /**
     * Duration and power are the same for every pack recipe and go straight into
     * GenericRecipe.setup.
     */
    private static final int DURATION = 100;
    private static final long POWER = 100;

    private PackRecipes() {
    }

    public static void register() {
        // Without the pack item there is no stack to output, so no pack recipe is added.
        if (QuestBookItems.researchPack == null) {
            return;
        }
        // Inputs are given in the order ore, ore, circuit; the circuit is matched by item and
        // circuit type.
        add(Pack.PRODUCTION, new RecipesCommon.OreDictStack(OreDictManager.STEEL.plate(), 2), new RecipesCommon.OreDictStack(OreDictManager.CU.wireFine(), 4), new RecipesCommon.ComparableStack(ModItems.circuit, 1, ItemCircuit.EnumCircuitType.VACUUM_TUBE));
        add(Pack.CHEMISTRY, new RecipesCommon.OreDictStack(OreDictManager.POLYMER.ingot(), 2), new RecipesCommon.OreDictStack(OreDictManager.S.dust(), 2), new RecipesCommon.ComparableStack(ModItems.circuit, 1, ItemCircuit.EnumCircuitType.VACUUM_TUBE));

        add(Pack.NUCLEAR, new RecipesCommon.OreDictStack(OreDictManager.U.billet(), 1), new RecipesCommon.OreDictStack(OreDictManager.PB.plate(), 2), new RecipesCommon.ComparableStack(ModItems.circuit, 1, ItemCircuit.EnumCircuitType.ANALOG));
        add(Pack.FUSION, new RecipesCommon.OreDictStack(OreDictManager.BSCCO.wireDense(), 1), new RecipesCommon.OreDictStack(OreDictManager.BE.ingot(), 1), new RecipesCommon.ComparableStack(ModItems.circuit, 1, ItemCircuit.EnumCircuitType.BASIC));

        add(Pack.SPACE, new RecipesCommon.OreDictStack(OreDictManager.TI.plate(), 2), new RecipesCommon.OreDictStack(OreDictManager.DESH.ingot(), 1), new RecipesCommon.ComparableStack(ModItems.circuit, 1, ItemCircuit.EnumCircuitType.BASIC));
        add(Pack.MILITARY, new RecipesCommon.OreDictStack(OreDictManager.GUNMETAL.ingot(), 2), new RecipesCommon.OreDictStack(OreDictManager.ANY_HIGHEXPLOSIVE.ingot(), 1), new RecipesCommon.ComparableStack(ModItems.circuit, 1, ItemCircuit.EnumCircuitType.ANALOG));
    }

    /** Registers the pack's recipe unless one of that name exists; warns about ore inputs no item has. */
    private static void add(Pack pack, RecipesCommon.AStack... inputs) {
        AssemblyMachineRecipes assembler = AssemblyMachineRecipes.INSTANCE;
        String name = Unlocks.packRecipeName(pack);
        // The name comes from Unlocks.packRecipeName, so a recipe of that name registered earlier
        // wins over this one.
        if (assembler.recipeNameMap.containsKey(name)) {
            return;
        }
        for (RecipesCommon.AStack stack : inputs) {
            // Only ore stacks are checked; the test is whether the ore dictionary holds any stack
            // for the name.
            if (stack instanceof RecipesCommon.OreDictStack ore && OreDictionary.getOres(ore.name).isEmpty()) {
                QuestBook.LOG.warn("The recipe of the {} research pack needs {}, which no item is",
                    pack.id(), ore.name);
            }
        }
        // The output is QuestBookItems.pack(pack, 2): two items whose metadata is the pack's
        // ordinal.
        assembler.register(new GenericRecipe(name)
            .setup(DURATION, POWER)
            .outputItems(QuestBookItems.pack(pack, 2))
            .inputItems(inputs));
    }
}
