// Stand-in for Minecraft 1.7.10: plays sounds; here there is no sound.
package net.minecraft.client.audio;

public final class SoundHandler {

    public void func_147682_a(PositionedSoundRecord sound) {
    }
}
