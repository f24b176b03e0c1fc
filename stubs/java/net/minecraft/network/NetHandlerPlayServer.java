// Stand-in for Minecraft 1.7.10: a player's connection to the server.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;

public final class NetHandlerPlayServer {

    public final EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(EntityPlayerMP player) {
        this.field_147369_b = player;
    }
}
