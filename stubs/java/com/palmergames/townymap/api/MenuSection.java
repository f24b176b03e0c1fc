// Stand-in for TownyMap: a section of a tab, listed at the menu's side.
package com.palmergames.townymap.api;

public final class MenuSection {

    public final String id;
    public final String name;
    public final String[] icon;
    /** A short count shown at the right, as "3/5". */
    public final String count;
    public final boolean done;
    public final int color;

    public MenuSection(String id, String name, String[] icon, String count, boolean done, int color) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.count = count;
        this.done = done;
        this.color = color;
    }
}
