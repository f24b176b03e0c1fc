/*
 * One item stands for every research pack; its metadata is the ordinal of a Pack constant. packOf
 * turns a stack back into its pack, giving null for other items or out-of-range metadata, and the
 * translation key, icons and creative tab listing are all built by walking the same Pack array.
 * Icons are stored at the pack's ordinal, so metadata indexes them directly.
 */
package com.zaldelor.questbook.item;

import com.zaldelor.questbook.core.Pack;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;

/** A research pack; the metadata is the pack's ordinal. */
public final class ItemResearchPack extends Item {

    /**
     * Taken once; index, ordinal and metadata are the same number for every pack.
     */
    private static final Pack[] PACKS = Pack.values();

    /**
     * Filled when icons are registered and only present on the client.
     */
    @SideOnly(Side.CLIENT)
    private IIcon[] icons;

    public ItemResearchPack() {
        func_77627_a(true);
        func_77656_e(0);
        func_77655_b("questbook.research_pack");
        func_77637_a(CreativeTabs.field_78026_f);
    }

    /** The pack of the stack, or {@code null} when it is not one. */
    public static Pack packOf(ItemStack stack) {
        if (stack == null || !(stack.func_77973_b() instanceof ItemResearchPack)) {
            return null;
        }
        int meta = stack.func_77960_j();
        // Metadata outside the array, for example a negative value, yields null instead of an
        // exception.
        return meta >= 0 && meta < PACKS.length ? PACKS[meta] : null;
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        Pack pack = packOf(stack);
        // Stacks that are not a valid pack get the key ending in "unknown".
        return "item.questbook.research_pack." + (pack == null ? "unknown" : pack.id());
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_94581_a(IIconRegister register) {
        icons = new IIcon[PACKS.length];
        for (Pack pack : PACKS) {
            icons[pack.ordinal()] = register.func_94245_a("questbook:research_pack_" + pack.id());
        }
        // The first pack's icon is the default, returned below for metadata out of range.
        this.field_77791_bV = icons[0];
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_77617_a(int meta) {
        return meta >= 0 && meta < PACKS.length ? icons[meta] : field_77791_bV;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        // One stack per pack, at count 1, with metadata equal to the ordinal.
        for (Pack pack : PACKS) {
            list.add(new ItemStack(item, 1, pack.ordinal()));
        }
    }
}
