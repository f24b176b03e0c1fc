// Stand-in for Minecraft 1.7.10: what kind of world a dimension is.
package net.minecraft.world;

public final class WorldProvider {

    /** The dimension's id. */
    public final int field_76574_g;

    public WorldProvider(int dimension) {
        this.field_76574_g = dimension;
    }
}
