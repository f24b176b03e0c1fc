// Stand-in for Minecraft 1.7.10: a player on the server, with its connection while connected.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {

    /** The connection; null once the player has left. */
    public NetHandlerPlayServer field_71135_a;

    public EntityPlayerMP(World world, UUID id, String name, InventoryPlayer inventory) {
        super(world, id, name, inventory);
        // Connected from construction here, unlike Minecraft.
        field_71135_a = new NetHandlerPlayServer(this);
    }
}
