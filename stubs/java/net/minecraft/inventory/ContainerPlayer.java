// Stand-in for Minecraft 1.7.10: the player's own inventory, with its 2x2 crafting grid.
package net.minecraft.inventory;

public class ContainerPlayer extends Container {
}
