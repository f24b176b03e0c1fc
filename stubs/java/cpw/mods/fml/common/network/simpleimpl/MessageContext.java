// Stand-in for FML 1.7.10: where a message came from.
package cpw.mods.fml.common.network.simpleimpl;

import net.minecraft.network.NetHandlerPlayServer;

public final class MessageContext {

    private final NetHandlerPlayServer serverHandler;

    public MessageContext(NetHandlerPlayServer serverHandler) {
        this.serverHandler = serverHandler;
    }

    /** The sender's connection, on the server. */
    public NetHandlerPlayServer getServerHandler() {
        return serverHandler;
    }
}
