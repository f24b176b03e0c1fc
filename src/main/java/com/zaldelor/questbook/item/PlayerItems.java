/*
 * Counts the player's items that fulfil a task, matching by ore dictionary id when the task names
 * an ore and otherwise by registry name and metadata, where a negative task meta accepts any. The
 * ore name is turned into an id once per count and passed to the private matches, so each stack is
 * only compared by number. The static helpers build stacks for display and parse icon strings of
 * the form id or id@meta.
 */
package com.zaldelor.questbook.item;

import com.zaldelor.questbook.core.Inventory;
import com.zaldelor.questbook.core.Task;

import cpw.mods.fml.common.registry.GameData;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/** Checks a player's items for a need — by name or by the ore dictionary. */
public final class PlayerItems implements Inventory {

    private final EntityPlayer player;

    public PlayerItems(EntityPlayer player) {
        this.player = player;
    }

    @Override
    public int count(Task task) {
        // Without a player or inventory nothing can be counted, so the need reads as zero.
        if (player == null || player.field_71071_by == null) {
            return 0;
        }
        int ore = oreId(task);
        // A task naming an ore the dictionary does not know matches nothing, so the scan is
        // skipped.
        if (task.ore != null && ore < 0) {
            return 0;
        }
        int count = 0;
        // Stack sizes are summed, so a stack of 16 counts as 16; the same test runs over both
        // stack arrays of the inventory.
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (matches(stack, task, ore)) {
                count += stack.field_77994_a;
            }
        }
        for (ItemStack stack : player.field_71071_by.field_70460_b) {
            if (matches(stack, task, ore)) {
                count += stack.field_77994_a;
            }
        }
        return count;
    }

    private static int oreId(Task task) {
        // -1 stands for no usable ore and is what both callers test for.
        return task.ore != null && OreDictionary.doesOreNameExist(task.ore)
            ? OreDictionary.getOreID(task.ore) : -1;
    }

    /** Whether the stack fulfils the task, by ore name or by registry name and meta. */
    public static boolean matches(ItemStack stack, Task task) {
        return matches(stack, task, oreId(task));
    }

    private static boolean matches(ItemStack stack, Task task, int ore) {
        if (stack == null || stack.func_77973_b() == null) {
            return false;
        }
        if (task.ore != null) {
            // An ore task never falls back to name matching, even when its item field is set.
            if (ore < 0) {
                return false;
            }
            for (int id : OreDictionary.getOreIDs(stack)) {
                if (id == ore) {
                    return true;
                }
            }
            return false;
        }
        // The item's registry name is compared as a string, so task.item must be written exactly
        // as registered.
        Object name = GameData.getItemRegistry().func_148750_c(stack.func_77973_b());
        return name != null
            && name.toString().equals(task.item)
            && (task.meta < 0 || stack.func_77960_j() == task.meta);
    }

    /** A stack to display for the task; for an ore, its first entry, a wildcard meta shown as 0. */
    public static ItemStack display(Task task) {
        if (task.ore != null) {
            if (!OreDictionary.doesOreNameExist(task.ore)) {
                return null;
            }
            for (ItemStack stack : OreDictionary.getOres(task.ore)) {
                if (stack != null && stack.func_77973_b() != null) {
                    ItemStack copy = stack.func_77946_l();
                    // A wildcard metadata cannot be drawn as a concrete stack, so it is shown as
                    // 0.
                    if (copy.func_77960_j() == OreDictionary.WILDCARD_VALUE) {
                        copy.func_77964_b(0);
                    }
                    return copy;
                }
            }
            return null;
        }
        return stack(task.item, task.meta);
    }

    public static ItemStack stack(String item, int meta) {
        if (item == null) {
            return null;
        }
        Object value = GameData.getItemRegistry().func_82594_a(item);

        // A lookup that is not an Item gives null; a negative meta such as -1 is shown as 0.
        return value instanceof Item found ? new ItemStack(found, 1, Math.max(meta, 0)) : null;
    }

    /** The stack of an icon given as {@code id} or {@code id@meta}. */
    public static ItemStack icon(String name) {
        if (name == null) {
            return null;
        }
        // "mod:item@3" gives mod:item with meta 3, "mod:item" gives meta 0, and "mod:item@x" gives
        // null.
        int at = name.indexOf('@');
        if (at < 0) {
            return stack(name, 0);
        }
        try {
            return stack(name.substring(0, at), Integer.parseInt(name.substring(at + 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
