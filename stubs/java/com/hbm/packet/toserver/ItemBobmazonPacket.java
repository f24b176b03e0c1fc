// Stand-in for HBM's Nuclear Tech: a Bobmazon offer a player buys, by index.
package com.hbm.packet.toserver;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public class ItemBobmazonPacket implements IMessage {

    private int offer;

    public ItemBobmazonPacket() {
    }

    public ItemBobmazonPacket(int offer) {
        this.offer = offer;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        offer = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(offer);
    }

    /** What HBM does with it is HBM's own and isn't stood in; the late mixin guards its head. */
    public static class Handler implements IMessageHandler<ItemBobmazonPacket, IMessage> {
        @Override
        public IMessage onMessage(ItemBobmazonPacket message, MessageContext ctx) {
            return null;
        }
    }
}
