/*
 * Gives other code a generated getter for the offer index carried by ItemBobmazonPacket, which the
 * handler mixin uses to find the chosen offer.
 */
package com.zaldelor.questbook.mixins.late.hbm;

import com.hbm.packet.toserver.ItemBobmazonPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = ItemBobmazonPacket.class, remap = false)
public interface AccessorItemBobmazonPacket {
    @Accessor("offer")
    int questbook$getOffer();
}
