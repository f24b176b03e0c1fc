// Stand-in for Minecraft 1.7.10: something in a world.
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class Entity {

    public World field_70170_p;
    /** Dead, or gone from the world. */
    public boolean field_70128_L;

    protected Entity(World world) {
        this.field_70170_p = world;
    }
}
