// Stand-in for Forge 1.7.10: the running world's folder.
package net.minecraftforge.common;

import java.io.File;

import net.minecraft.server.MinecraftServer;

public final class DimensionManager {

    private DimensionManager() {
    }

    public static File getCurrentSaveRootDirectory() {
        MinecraftServer server = MinecraftServer.func_71276_C();
        return server == null ? null : server.worldDir;
    }
}
