// Stand-in for Minecraft 1.7.10: the creative inventory's tabs.
package net.minecraft.creativetab;

public final class CreativeTabs {

    public static final CreativeTabs field_78026_f = new CreativeTabs();
}
