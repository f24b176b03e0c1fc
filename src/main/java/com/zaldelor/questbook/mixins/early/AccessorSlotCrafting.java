/*
 * Gives other code a generated getter for the player held by a crafting result slot.
 */
package com.zaldelor.questbook.mixins.early;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.SlotCrafting;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SlotCrafting.class)
public interface AccessorSlotCrafting {
    @Accessor("thePlayer")
    EntityPlayer questbook$getPlayer();
}
