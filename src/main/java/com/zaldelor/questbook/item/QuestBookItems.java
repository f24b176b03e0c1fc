/*
 * Holds the research pack item, created and registered by register; pack builds stacks whose
 * metadata is the pack's ordinal, so it needs register to have run first.
 */
package com.zaldelor.questbook.item;

import com.zaldelor.questbook.core.Pack;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.item.ItemStack;

/** The book's own items. */
public final class QuestBookItems {

    /**
     * Null until register runs, which PackRecipes.register checks before adding recipes.
     */
    public static ItemResearchPack researchPack;

    private QuestBookItems() {
    }

    public static void register() {
        researchPack = new ItemResearchPack();
        GameRegistry.registerItem(researchPack, "research_pack");
    }

    /** A stack of a research pack. */
    public static ItemStack pack(Pack pack, int count) {
        return new ItemStack(researchPack, count, pack.ordinal());
    }
}
