// Stand-in for Minecraft 1.7.10: the item texture map; an icon's PNG is looked up as the game loads it.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.IIcon;

import org.apache.logging.log4j.LogManager;

public final class TextureMap implements IIconRegister {

    /** An icon of the map, by its name. */
    public record Sprite(String name, boolean missing) implements IIcon {
    }

    @Override
    public IIcon func_94245_a(String name) {
        int colon = name.indexOf(':');
        String path = "/assets/" + (colon < 0 ? "minecraft" : name.substring(0, colon))
                + "/textures/items/" + name.substring(colon + 1) + ".png";
        // The game reads the PNG later, when it stitches the map.
        boolean missing = TextureMap.class.getResource(path) == null;
        if (missing) {
            LogManager.getLogger("TextureMap").error("Using missing texture, unable to load {}", path);
        }
        return new Sprite(name, missing);
    }
}
