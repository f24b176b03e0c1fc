/*
 * Sends the client's language string to the server, where the handler passes it, with the sending
 * player, to the server hook.
 */
package com.zaldelor.questbook.network;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public final class MessageHello implements IMessage {
    public String language;

    public MessageHello() {}

    public MessageHello(String language) {
        this.language = language;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // A null language goes out as an empty string, so the receiver always reads a string and
        // never gets null.
        ByteBufUtils.writeUTF8String(buf, language == null ? "" : language);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        language = ByteBufUtils.readUTF8String(buf);
    }

    public static final class Handler implements IMessageHandler<MessageHello, IMessage> {
        @Override
        public IMessage onMessage(MessageHello message, MessageContext ctx) {
            QuestBookNetwork.ServerSide server = QuestBookNetwork.server;
            // Without a registered server hook the message is ignored.
            if (server != null) server.hello(ctx.getServerHandler().field_147369_b, message.language);
            return null;
        }
    }
}
