// Stand-in for Minecraft 1.7.10: the server's list of players online.
package net.minecraft.server.management;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.entity.player.EntityPlayerMP;

public final class ServerConfigurationManager {

    /**
     * Copy-on-write here; Minecraft uses a plain ArrayList.
     */
    public final List<EntityPlayerMP> field_72404_b = new CopyOnWriteArrayList<>();
}
