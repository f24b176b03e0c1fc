/*
 * Wraps the receiveControl call inside the NBT control packet handler so HbmLocks.mayControl can
 * veto it. When the check passes, original.call runs the receiver exactly as before. When it
 * fails, the control data is dropped silently and the rest of onMessage still runs.
 */
package com.zaldelor.questbook.mixins.late.hbm;

import com.hbm.interfaces.IControlReceiver;
import com.hbm.packet.toserver.NBTControlPacket;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.zaldelor.questbook.hbm.HbmLocks;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = NBTControlPacket.Handler.class, remap = false)
public abstract class MixinNBTControlPacketHandler {
    @WrapOperation(method = "onMessage(Lcom/hbm/packet/toserver/NBTControlPacket;Lcpw/mods/fml/common/network/simpleimpl/MessageContext;)Lcpw/mods/fml/common/network/simpleimpl/IMessage;", at = @At(value = "INVOKE", target = "Lcom/hbm/interfaces/IControlReceiver;receiveControl(Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/nbt/NBTTagCompound;)V"))
    private void questbook$lockRecipes(IControlReceiver tile, EntityPlayer player, NBTTagCompound data, Operation<Void> original) {
        // The tile, player and data reach the check unchanged, so the decision can depend on the
        // packet contents.
        if (HbmLocks.mayControl(tile, player, data)) {
            original.call(tile, player, data);
        }
    }
}
