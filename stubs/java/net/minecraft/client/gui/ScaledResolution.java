// Stand-in for Minecraft 1.7.10: the GUI's size at the automatic GUI scale.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public final class ScaledResolution {

    private final double width;
    private final double height;

    public ScaledResolution(Minecraft mc, int displayWidth, int displayHeight) {
        int scale = 1;
        // Here the scale is always chosen automatically, unlike Minecraft, which also caps it at
        // the player's GUI scale setting.
        while (scale < 1000 && displayWidth / (scale + 1) >= 320 && displayHeight / (scale + 1) >= 240) {
            scale++;
        }
        width = (double) displayWidth / scale;
        height = (double) displayHeight / scale;
    }

    public double func_78327_c() {
        return width;
    }

    public double func_78324_d() {
        return height;
    }

    public int func_78326_a() {
        return (int) Math.ceil(width);
    }

    public int func_78328_b() {
        return (int) Math.ceil(height);
    }
}
