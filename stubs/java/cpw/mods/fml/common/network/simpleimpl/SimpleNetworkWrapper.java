// Stand-in for FML 1.7.10: a channel that writes each message to bytes and hands a new copy to the receiving side.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;

public final class SimpleNetworkWrapper {

    public final String name;
    private final Map<Class<?>, IMessageHandler<IMessage, ?>> clientHandlers = new HashMap<>();
    private final Map<Class<?>, IMessageHandler<IMessage, ?>> serverHandlers = new HashMap<>();
    /** What was sent to players who have no client in this process. */
    public final Map<EntityPlayerMP, List<IMessage>> sent = new ConcurrentHashMap<>();

    public SimpleNetworkWrapper(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int id, Side side) {
        try {
            (side == Side.CLIENT ? clientHandlers : serverHandlers).put(message,
                    (IMessageHandler<IMessage, ?>) handler.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** To the client of that player: the local client, else kept in {@link #sent}. */
    public void sendTo(IMessage message, EntityPlayerMP player) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc != null && mc.serverPlayer == player) {
            deliver(clientHandlers, message, new MessageContext(null));
        } else {
            sent.computeIfAbsent(player, p -> new ArrayList<>()).add(message);
        }
    }

    /** From the local client to the server, as its player. */
    public void sendToServer(IMessage message) {
        EntityPlayerMP player = Minecraft.func_71410_x().serverPlayer;
        if (player != null && player.field_71135_a != null) {
            deliver(serverHandlers, message, new MessageContext(player.field_71135_a));
        }
    }

    private static void deliver(Map<Class<?>, IMessageHandler<IMessage, ?>> handlers, IMessage message, MessageContext ctx) {
        IMessageHandler<IMessage, ?> handler = handlers.get(message.getClass());
        if (handler == null) {
            throw new IllegalStateException(message.getClass().getName() + " isn't registered for that side");
        }
        ByteBuf buf = Unpooled.buffer();
        message.toBytes(buf);
        try {
            IMessage copy = message.getClass().getDeclaredConstructor().newInstance();
            copy.fromBytes(buf);
            handler.onMessage(copy, ctx);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
