// Stand-in for HBM's Nuclear Tech: an anvil construction a player asks for, by index.
package com.hbm.packet.toserver;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public class AnvilCraftPacket implements IMessage {

    private int recipeIndex;

    public AnvilCraftPacket() {
    }

    public AnvilCraftPacket(int recipeIndex) {
        this.recipeIndex = recipeIndex;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        recipeIndex = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(recipeIndex);
    }

    /** What HBM does with it is HBM's own and isn't stood in; the late mixin guards its head. */
    public static class Handler implements IMessageHandler<AnvilCraftPacket, IMessage> {
        @Override
        public IMessage onMessage(AnvilCraftPacket message, MessageContext ctx) {
            return null;
        }
    }
}
