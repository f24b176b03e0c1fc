// Stand-in for TownyMap: a tab of the menu, drawn through a MenuView and handed its input.
package com.palmergames.townymap.api;

import java.util.List;

public interface MenuTab {
    String id();

    String label();

    /** A glyph: rows of '#' and spaces. */
    String[] icon();

    boolean shown();

    List<MenuSection> sections();

    /** The id of the section shown. */
    String section();

    void select(String sectionId);

    void draw(MenuView view);

    boolean mousePressed(int mouseX, int mouseY, int button);

    void mouseDragged(int mouseX, int mouseY, int button);

    void mouseReleased(int mouseX, int mouseY, int button);

    boolean mouseWheel(int mouseX, int mouseY, int delta);

    boolean keyPressed(char typed, int code);

    void closed();
}
