/*
 * Sends a quest id and a teach flag from client to server, where the handler forwards them with
 * the sending player to ServerSide.research. toBytes and fromBytes use the same order: the string,
 * then the boolean.
 */
package com.zaldelor.questbook.network;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public final class MessageResearch implements IMessage {
    public String quest;
    /**
     * Passed through unchanged as the third argument of research; the server hook decides what it
     * means.
     */
    public boolean teach;

    public MessageResearch() {}

    public MessageResearch(String quest, boolean teach) {
        this.quest = quest;
        this.teach = teach;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, quest);
        buf.writeBoolean(teach);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        quest = ByteBufUtils.readUTF8String(buf);
        teach = buf.readBoolean();
    }

    public static final class Handler implements IMessageHandler<MessageResearch, IMessage> {
        @Override
        public IMessage onMessage(MessageResearch message, MessageContext ctx) {
            QuestBookNetwork.ServerSide server = QuestBookNetwork.server;
            if (server != null) server.research(ctx.getServerHandler().field_147369_b, message.quest, message.teach);
            return null;
        }
    }
}
