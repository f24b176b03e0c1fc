/*
 * Tells the client hook to open and carries no payload. Its arrival alone calls ClientSide.open,
 * and the message is dropped when no client hook is registered.
 */
package com.zaldelor.questbook.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public final class MessageOpen implements IMessage {
    @Override
    public void toBytes(ByteBuf buf) {}

    @Override
    public void fromBytes(ByteBuf buf) {}

    public static final class Handler implements IMessageHandler<MessageOpen, IMessage> {
        @Override
        public IMessage onMessage(MessageOpen message, MessageContext ctx) {
            QuestBookNetwork.ClientSide client = QuestBookNetwork.client;
            if (client != null) client.open();
            return null;
        }
    }
}
