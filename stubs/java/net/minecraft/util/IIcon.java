// Stand-in for Minecraft 1.7.10: an icon in the item texture map.
package net.minecraft.util;

public interface IIcon {
}
