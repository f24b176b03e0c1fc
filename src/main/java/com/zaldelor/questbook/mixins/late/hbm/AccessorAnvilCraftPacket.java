/*
 * Gives other code a generated getter for the recipe index carried by an anvil craft packet, with
 * remapping turned off.
 */
package com.zaldelor.questbook.mixins.late.hbm;

import com.hbm.packet.toserver.AnvilCraftPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = AnvilCraftPacket.class, remap = false)
public interface AccessorAnvilCraftPacket {
    @Accessor("recipeIndex")
    int questbook$getRecipeIndex();
}
