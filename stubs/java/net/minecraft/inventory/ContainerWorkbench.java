// Stand-in for Minecraft 1.7.10: the crafting table's 3x3 grid.
package net.minecraft.inventory;

public class ContainerWorkbench extends Container {
}
