// Stand-in for Minecraft 1.7.10: item lighting; here it does nothing.
package net.minecraft.client.renderer;

public final class RenderHelper {

    private RenderHelper() {
    }

    public static void func_74520_c() {
    }

    public static void func_74518_a() {
    }
}
