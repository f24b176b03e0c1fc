/*
 * Owns the questbook channel and the two hooks that its message handlers call. init registers each
 * message with a fixed discriminator and the side that receives it: book, state and open go to the
 * client, and research and hello go to the server. Handlers read the hooks and drop a message when
 * the matching hook is null.
 */
package com.zaldelor.questbook.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.entity.player.EntityPlayerMP;

public final class QuestBookNetwork {
    public static final SimpleNetworkWrapper CHANNEL = NetworkRegistry.INSTANCE.newSimpleChannel("questbook");

    /**
     * Volatile, so a hook assigned on one thread is visible to handlers running on another.
     */
    public static volatile ServerSide server;
    public static volatile ClientSide client;

    private QuestBookNetwork() {}

    public static void init() {
        CHANNEL.registerMessage(MessageBook.Handler.class, MessageBook.class, 0, Side.CLIENT);
        CHANNEL.registerMessage(MessageState.Handler.class, MessageState.class, 1, Side.CLIENT);
        CHANNEL.registerMessage(MessageOpen.Handler.class, MessageOpen.class, 2, Side.CLIENT);
        CHANNEL.registerMessage(MessageResearch.Handler.class, MessageResearch.class, 3, Side.SERVER);
        CHANNEL.registerMessage(MessageHello.Handler.class, MessageHello.class, 4, Side.SERVER);
    }

    public interface ServerSide {
        void hello(EntityPlayerMP player, String language);

        void research(EntityPlayerMP player, String quest, boolean teach);
    }

    public interface ClientSide {
        void book(String json);

        void state(MessageState message);

        void open();
    }
}
