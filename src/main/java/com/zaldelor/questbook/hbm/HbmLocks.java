package com.zaldelor.questbook.hbm;

import com.hbm.inventory.gui.GUIScreenBobmazon;
import com.hbm.inventory.recipes.AmmoPressRecipes;
import com.hbm.inventory.recipes.anvil.AnvilRecipes;
import com.hbm.inventory.recipes.loader.GenericRecipe;
import com.hbm.inventory.recipes.loader.GenericRecipes;
import com.hbm.inventory.recipes.loader.SerializableRecipe;
import com.hbm.tileentity.machine.TileEntityMachineAmmoPress;
import com.zaldelor.questbook.server.BookServer;
import com.zaldelor.questbook.server.Locks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

/**
 * Tells whether a player may select, construct or buy something from HBM, by checking the book's
 * locks on the recipe and its outputs.
 */
public final class HbmLocks {

    /** The NBT key under which a machine's recipe selection is sent. */
    private static final String SELECTION = "selection";

    private HbmLocks() {
    }

    /** 
     * {@code true} unless the selection in the control data is locked for the player; data
     * without a selection or naming an unknown recipe is always allowed.
     */
    public static boolean mayControl(Object receiver, EntityPlayer player, NBTTagCompound data) {
        // Data without a selection chooses nothing, so it always passes.
        if (data == null || !data.func_74764_b(SELECTION)) {
            return true;
        }
        // The press sends an integer index under the same key where other machines send a recipe
        // name.
        if (receiver instanceof TileEntityMachineAmmoPress press) {
            return mayPress(player, press, data.func_74762_e(SELECTION));
        }
        String name = data.func_74779_i(SELECTION);
        GenericRecipe recipe = recipe(name);
        // An unknown name passes; a null from Locks.check means nothing is locked.
        return recipe == null || Locks.check(player,
            Locks.keys(name, outputs(recipe)), true) == null;
    }

    /** The press selects by index, not by name, so it is answered by the recipe's output. */
    private static boolean mayPress(EntityPlayer player, TileEntityMachineAmmoPress press, int index) {
        // Keeping the current selection always passes, even if its output is locked. An index
        // outside the list names no recipe and passes too.
        if (index == press.selectedRecipe || index < 0 || index >= AmmoPressRecipes.recipes.size()) {
            return true;
        }
        AmmoPressRecipes.AmmoPressRecipe recipe = AmmoPressRecipes.recipes.get(index);

        return Locks.check(player, Locks.keys(recipe.output), true) == null;
    }

    /** The recipe with that name, from whichever system registered it, or {@code null}. */
    public static GenericRecipe recipe(String name) {
        // The first registry in handler order that knows the name wins. If two registries share a
        // name, the later one is never consulted.
        for (var handler : SerializableRecipe.recipeHandlers) {
            if (handler instanceof GenericRecipes<?> registry) {
                GenericRecipe recipe = registry.recipeNameMap.get(name);
                if (recipe != null) {
                    return recipe;
                }
            }
        }
        return null;
    }

    /** The stacks the recipe hands out, every possible output included. */
    public static List<ItemStack> outputs(GenericRecipe recipe) {
        // Without outputs the list is empty, and callers check only the recipe's name.
        if (recipe.outputItem == null) {
            return Collections.emptyList();
        }
        List<ItemStack> stacks = new ArrayList<>();
        for (GenericRecipes.IOutput output : recipe.outputItem) {
            if (output == null) {
                continue;
            }
            // An output can have several possible stacks, and every one is collected. Null
            // outputs, arrays and stacks are skipped rather than failing.
            ItemStack[] possible = output.getAllPossibilities();
            if (possible == null) {
                continue;
            }
            for (ItemStack stack : possible) {
                if (stack != null) {
                    stacks.add(stack);
                }
            }
        }
        return stacks;
    }

    /**
     * {@code true} unless the recipe is locked at the machine's position. Always {@code true}
     * without a server, a machine, a recipe name or a world, and on the client.
     */
    public static boolean mayRemoteControl(TileEntity machine, String recipeName) {
        BookServer server = BookServer.get();
        if (server == null || machine == null || recipeName == null
                || machine.func_145831_w() == null || machine.func_145831_w().field_72995_K) {
            return true;
        }
        GenericRecipe recipe = recipe(recipeName);
        // A recipe that cannot be found is still checked by its name alone.
        List<String> keys = Locks.keys(recipeName, recipe == null ? Collections.emptyList() : outputs(recipe));

        // The lock is looked up by the machine's dimension and block position, not by any player.
        return server.lockedAt(machine.func_145831_w().field_73011_w.field_76574_g,
            machine.field_145851_c, machine.field_145848_d, machine.field_145849_e, keys) == null;
    }

    /** {@code true} unless the outputs of the anvil construction recipe at that index are locked for the player. */
    public static boolean mayConstruct(EntityPlayer player, int index) {
        List<AnvilRecipes.AnvilConstructionRecipe> recipes = AnvilRecipes.getConstruction();
        if (index < 0 || index >= recipes.size()) {
            return true;
        }
        List<ItemStack> outputs = new ArrayList<>();
        for (AnvilRecipes.AnvilOutput output : recipes.get(index).output) {
            if (output != null && output.stack != null) {
                outputs.add(output.stack);
            }
        }
        // With no name, only the outputs are checked, so a lock on the recipe itself has no effect
        // here.
        return Locks.check(player, Locks.keys(null, outputs), false) == null;
    }

    /** {@code true} unless the item of the Bobmazon offer is locked for the player. */
    public static boolean mayBuy(EntityPlayer player, GUIScreenBobmazon.Offer offer) {
        // An offer with no item passes.
        if (offer == null || offer.offer == null) {
            return true;
        }
        return Locks.check(player, Locks.keys(offer.offer), false) == null;
    }
}
