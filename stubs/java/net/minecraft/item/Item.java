// Stand-in for Minecraft 1.7.10: an item, its name, subtypes and icons.
package net.minecraft.item;

import java.util.List;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.IIcon;

public class Item {

    protected IIcon field_77791_bV;
    private String unlocalizedName;
    private boolean hasSubtypes;
    private int maxDamage;
    private CreativeTabs tab;

    public Item func_77627_a(boolean subtypes) {
        hasSubtypes = subtypes;
        return this;
    }

    public Item func_77656_e(int damage) {
        maxDamage = damage;
        return this;
    }

    public Item func_77655_b(String name) {
        unlocalizedName = name;
        return this;
    }

    public Item func_77637_a(CreativeTabs tab) {
        this.tab = tab;
        return this;
    }

    /** The translation key of the stack's name, without ".name". */
    public String func_77667_c(ItemStack stack) {
        return "item." + unlocalizedName;
    }

    /** An item without art of its own registers no icon. */
    public void func_94581_a(IIconRegister register) {
    }

    public IIcon func_77617_a(int meta) {
        return field_77791_bV;
    }

    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        list.add(new ItemStack(item, 1, 0));
    }
}
