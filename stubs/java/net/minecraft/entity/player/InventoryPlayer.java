// Stand-in for Minecraft 1.7.10: a player's 36 main and 4 armour slots.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

public final class InventoryPlayer {

    private static final int STACK = 64;

    public ItemStack[] field_70462_a = new ItemStack[36];
    public ItemStack[] field_70460_b = new ItemStack[4];
    /** The hotbar slot in hand. */
    public int field_70461_c;
    /** Changed since the game last looked. */
    public boolean dirty;

    public void func_70296_d() {
        dirty = true;
    }

    public ItemStack func_70448_g() {
        return field_70462_a[field_70461_c];
    }

    /** Puts the stack into the main slots, onto stacks of the same item first; its size is what didn't fit. */
    public boolean func_70441_a(ItemStack stack) {
        for (int pass = 0; pass < 2 && stack.field_77994_a > 0; pass++) {
            for (int i = 0; i < field_70462_a.length && stack.field_77994_a > 0; i++) {
                ItemStack slot = field_70462_a[i];
                if (pass == 0 && slot != null && slot.func_77973_b() == stack.func_77973_b()
                        && slot.func_77960_j() == stack.func_77960_j() && slot.field_77994_a < STACK) {
                    int moved = Math.min(STACK - slot.field_77994_a, stack.field_77994_a);
                    slot.field_77994_a += moved;
                    stack.field_77994_a -= moved;
                } else if (pass == 1 && slot == null) {
                    field_70462_a[i] = new ItemStack(stack.func_77973_b(), Math.min(STACK, stack.field_77994_a), stack.func_77960_j());
                    stack.field_77994_a -= field_70462_a[i].field_77994_a;
                }
            }
        }
        func_70296_d();
        return stack.field_77994_a == 0;
    }
}
