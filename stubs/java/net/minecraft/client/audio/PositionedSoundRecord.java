// Stand-in for Minecraft 1.7.10: a sound to play.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

public record PositionedSoundRecord(ResourceLocation sound, float pitch) {

    public static PositionedSoundRecord func_147674_a(ResourceLocation sound, float pitch) {
        return new PositionedSoundRecord(sound, pitch);
    }
}
