// Stand-in for Minecraft 1.7.10: what a player's game mode allows.
package net.minecraft.entity.player;

public final class PlayerCapabilities {

    /** Creative mode. */
    public boolean field_75098_d;
}
