// Stand-in for TownyMap: the area of the menu screen a tab draws in, and the tooltip it asks for.
package com.palmergames.townymap.api;

import java.util.List;

public final class MenuView {

    private final int x, y, width, height, mouseX, mouseY, scale;
    /** The tooltip the tab asked for this frame, or null. */
    public List<String> tooltip;

    public MenuView(int x, int y, int width, int height, int mouseX, int mouseY, int scale) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.scale = scale;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int mouseX() {
        return mouseX;
    }

    public int mouseY() {
        return mouseY;
    }

    public int scale() {
        return scale;
    }

    public void tooltip(List<String> lines) {
        tooltip = lines;
    }
}
