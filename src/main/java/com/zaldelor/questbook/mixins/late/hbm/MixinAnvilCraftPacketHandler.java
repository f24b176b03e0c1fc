/*
 * Stops HBM anvil construction requests on the server for recipes the sending player may not
 * build. Injected at the head of the packet handler, it reads the recipe index through the
 * AccessorAnvilCraftPacket accessor and asks HbmLocks.mayConstruct about that player. Setting a
 * return value on the cancellable callback ends the handler there, so its own body never runs for
 * a refused request.
 */
package com.zaldelor.questbook.mixins.late.hbm;

import com.hbm.packet.toserver.AnvilCraftPacket;
import com.zaldelor.questbook.hbm.HbmLocks;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AnvilCraftPacket.Handler.class, remap = false)
public abstract class MixinAnvilCraftPacketHandler {
    @Inject(method = "onMessage(Lcom/hbm/packet/toserver/AnvilCraftPacket;Lcpw/mods/fml/common/network/simpleimpl/MessageContext;)Lcpw/mods/fml/common/network/simpleimpl/IMessage;", at = @At("HEAD"), cancellable = true)
    private void questbook$lockConstructions(AnvilCraftPacket packet, MessageContext ctx, CallbackInfoReturnable<IMessage> cir) {
        int index = ((AccessorAnvilCraftPacket) packet).questbook$getRecipeIndex();
        if (!HbmLocks.mayConstruct(ctx.getServerHandler().field_147369_b, index)) {
            cir.setReturnValue(null);
        }
    }
}
