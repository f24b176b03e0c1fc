// Stand-in for Minecraft 1.7.10: the result slot of a crafting grid, and whose it is.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;

public class SlotCrafting extends Slot {

    /** The player who crafts here ("thePlayer"). */
    private final EntityPlayer field_75238_b;

    public SlotCrafting(EntityPlayer player) {
        this.field_75238_b = player;
    }
}
