package com.zaldelor.questbook.client;

import com.palmergames.townymap.api.TownyMenu;

/** Registers QuestBook with TownyMap's menu; TownyMap's classes are only touched here. */
final class TownyMenuLink {

    private TownyMenuLink() {
    }

    static void register() {
        TownyMenu.register(new ResearchTab());
    }

    /** Open the menu straight to the Research tab. */
    static boolean open() {
        // Returns whatever TownyMenu.open reports for the Research tab's id.
        return TownyMenu.open(ResearchTab.ID);
    }
}
