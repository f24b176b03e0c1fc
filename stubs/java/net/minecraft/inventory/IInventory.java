// Stand-in for Minecraft 1.7.10: something that holds stacks.
package net.minecraft.inventory;

public interface IInventory {
}
