/*
 * Answers the book's questions about what exists in the running game: items by registry name, ore
 * names that have at least one entry, and recipes by name across HBM's generic recipe handlers.
 * keysWithoutChoice gathers lock keys into one set from recipes in an auto-switch group and from
 * all arc welder, soldering and vacuum circuit outputs.
 */
package com.zaldelor.questbook.hbm;

import com.hbm.inventory.recipes.ArcWelderRecipes;
import com.hbm.inventory.recipes.SolderingRecipes;
import com.hbm.inventory.recipes.VacuumCircuitRecipes;
import com.hbm.inventory.recipes.loader.GenericRecipe;
import com.hbm.inventory.recipes.loader.GenericRecipes;
import com.hbm.inventory.recipes.loader.SerializableRecipe;
import com.zaldelor.questbook.core.KeyCheck;
import com.zaldelor.questbook.core.Unlocks;
import com.zaldelor.questbook.server.Locks;

import cpw.mods.fml.common.registry.GameData;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/** Answers the book's questions about which items, ores and recipes HBM provides. */
public final class HbmKeys implements KeyCheck.Game {

    @Override
    public boolean hasItem(String registryName) {
        return GameData.getItemRegistry().func_82594_a(registryName) != null;
    }

    @Override
    public boolean hasOre(String name) {
        // A name can exist in the ore dictionary with no stacks behind it, so both tests are
        // needed for such a name to count as missing.
        return OreDictionary.doesOreNameExist(name) && !OreDictionary.getOres(name).isEmpty();
    }

    @Override
    public boolean hasRecipe(String name) {
        // Delegates to HbmLocks.recipe, which scans each generic handler's name map in turn.
        return HbmLocks.recipe(name) != null;
    }

    /**
     * The keys of every recipe in an auto-switch group and of its outputs, plus the outputs of
     * every arc welder, soldering and vacuum circuit recipe.
     */
    @Override
    public Set<String> keysWithoutChoice() {
        // A set, so an output shared by several recipes yields its keys only once.
        Set<String> keys = new HashSet<>();
        for (SerializableRecipe handler : SerializableRecipe.recipeHandlers) {
            if (handler instanceof GenericRecipes<?> recipes) {
                for (GenericRecipe recipe : recipes.recipeOrderedList) {
                    // A recipe outside any auto-switch group adds neither its own key nor its
                    // outputs' keys.
                    if (recipe.autoSwitchGroup == null) {
                        continue;
                    }
                    // The recipe's own key is built from its internal name, next to the keys of
                    // each possible output.
                    keys.add(Unlocks.recipe(recipe.getInternalName()));
                    for (ItemStack output : HbmLocks.outputs(recipe)) {
                        keys.addAll(Locks.keys(output));
                    }
                }
            }
        }
        for (ArcWelderRecipes.ArcWelderRecipe recipe : ArcWelderRecipes.recipes) {
            keys.addAll(Locks.keys(recipe.output));
        }
        for (SolderingRecipes.SolderingRecipe recipe : SolderingRecipes.recipes) {
            keys.addAll(Locks.keys(recipe.output));
        }
        for (VacuumCircuitRecipes.VacuumCircuitRecipe recipe : VacuumCircuitRecipes.recipes) {
            keys.addAll(Locks.keys(recipe.output));
        }
        return keys;
    }
}
