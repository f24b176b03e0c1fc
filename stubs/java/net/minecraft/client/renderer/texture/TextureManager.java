// Stand-in for Minecraft 1.7.10: the client's textures.
package net.minecraft.client.renderer.texture;

public final class TextureManager {
}
