// Stand-in for Minecraft 1.7.10: a resource's name.
package net.minecraft.util;

public final class ResourceLocation {

    public final String path;

    public ResourceLocation(String path) {
        this.path = path;
    }
}
