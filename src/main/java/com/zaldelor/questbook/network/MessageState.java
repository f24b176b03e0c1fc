/*
 * Carries a snapshot of quest state to the client: an optional group name, a teach percentage,
 * four lists of ids and a research permission flag. toBytes and fromBytes walk the fields in the
 * same order, writing each list as a count followed by its strings. The handler passes the whole
 * message to the client hook.
 */
package com.zaldelor.questbook.network;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MessageState implements IMessage {
    /**
     * Upper bound on each list read from the wire, checked before the list is allocated.
     */
    private static final int MAX_IDS = 20_000;

    public String groupName;
    public int teachPercent;
    public List<String> personal = new ArrayList<>();
    public List<String> group = new ArrayList<>();
    public List<String> done = new ArrayList<>();
    public List<String> doneTasks = new ArrayList<>();
    public boolean mayResearch = true;

    public MessageState() {}

    public MessageState(String groupName, int teachPercent, Collection<String> personal, Collection<String> group, Collection<String> done, Collection<String> doneTasks, boolean mayResearch) {
        this.groupName = groupName;
        this.teachPercent = teachPercent;
        // Each collection is copied into a new ArrayList, so later changes to the caller's
        // collections do not alter the message.
        this.personal = new ArrayList<>(personal);
        this.group = new ArrayList<>(group);
        this.done = new ArrayList<>(done);
        this.doneTasks = new ArrayList<>(doneTasks);
        this.mayResearch = mayResearch;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // A presence flag comes before the name so that a null group survives the round trip
        // instead of becoming an empty string.
        buf.writeBoolean(groupName != null);
        if (groupName != null) ByteBufUtils.writeUTF8String(buf, groupName);
        // Only the low 8 bits are written and then read back unsigned, so 0 to 255 round-trips,
        // while, for example, 300 arrives as 44.
        buf.writeByte(teachPercent);
        writeList(buf, personal);
        writeList(buf, group);
        writeList(buf, done);
        writeList(buf, doneTasks);
        buf.writeBoolean(mayResearch);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        groupName = buf.readBoolean() ? ByteBufUtils.readUTF8String(buf) : null;
        teachPercent = buf.readUnsignedByte();
        personal = readList(buf);
        group = readList(buf);
        done = readList(buf);
        doneTasks = readList(buf);
        // A missing trailing flag counts as true
        mayResearch = !buf.isReadable() || buf.readBoolean();
    }

    private static void writeList(ByteBuf buf, List<String> list) {
        // The reader uses the same three-byte limit, and readList also rejects counts above
        // MAX_IDS.
        ByteBufUtils.writeVarInt(buf, list.size(), 3);
        for (String id : list) ByteBufUtils.writeUTF8String(buf, id);
    }

    private static List<String> readList(ByteBuf buf) {
        int size = ByteBufUtils.readVarInt(buf, 3);
        if (size < 0 || size > MAX_IDS) throw new IllegalArgumentException("Bad number of ids: " + size);
        List<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) list.add(ByteBufUtils.readUTF8String(buf));
        return list;
    }

    public static final class Handler implements IMessageHandler<MessageState, IMessage> {
        @Override
        public IMessage onMessage(MessageState message, MessageContext ctx) {
            QuestBookNetwork.ClientSide client = QuestBookNetwork.client;
            if (client != null) client.state(message);
            return null;
        }
    }
}
