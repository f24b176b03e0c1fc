/*
 * Vetoes Bobmazon offer packets on the server before the original handler runs. It picks the offer
 * list from the sender's held item, reads the offer index through AccessorItemBobmazonPacket and
 * asks HbmLocks.mayBuy about that single offer. A refusal returns null at once, so the original
 * body never executes.
 */
package com.zaldelor.questbook.mixins.late.hbm;

import com.hbm.handler.BobmazonOfferFactory;
import com.hbm.inventory.gui.GUIScreenBobmazon;
import com.hbm.items.ModItems;
import com.hbm.packet.toserver.ItemBobmazonPacket;
import com.zaldelor.questbook.hbm.HbmLocks;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ItemBobmazonPacket.Handler.class, remap = false)
public abstract class MixinItemBobmazonPacketHandler {
    @Inject(method = "onMessage(Lcom/hbm/packet/toserver/ItemBobmazonPacket;Lcpw/mods/fml/common/network/simpleimpl/MessageContext;)Lcpw/mods/fml/common/network/simpleimpl/IMessage;", at = @At("HEAD"), cancellable = true)
    private void questbook$lockOffers(ItemBobmazonPacket packet, MessageContext ctx, CallbackInfoReturnable<IMessage> cir) {
        EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
        ItemStack held = player.func_70694_bm();
        // An empty hand or any other item yields null, which skips the check and leaves the packet
        // to the original handler.
        List<GUIScreenBobmazon.Offer> offers = held == null ? null
                : held.func_77973_b() == ModItems.bobmazon ? BobmazonOfferFactory.standard
                : held.func_77973_b() == ModItems.bobmazon_hidden ? BobmazonOfferFactory.special : null;
        int index = ((AccessorItemBobmazonPacket) packet).questbook$getOffer();
        // Indexes out of range are not checked here: with ten offers, index 3 tests offers.get(3),
        // while -1 or 10 pass through untouched.
        if (offers != null && index >= 0 && index < offers.size() && !HbmLocks.mayBuy(player, offers.get(index))) {
            cir.setReturnValue(null);
        }
    }
}
