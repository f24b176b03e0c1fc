// Stand-in for TownyMap: the menu's tabs, and opening the menu screen on one.
package com.palmergames.townymap.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

public final class TownyMenu {

    private static final Map<String, MenuTab> TABS = new LinkedHashMap<>();

    private TownyMenu() {
    }

    public static void register(MenuTab tab) {
        TABS.put(tab.id(), tab);
    }

    public static MenuTab tab(String id) {
        return TABS.get(id);
    }

    /** Opens the menu on the tab with that id; false when there is none. */
    public static boolean open(String id) {
        MenuTab tab = TABS.get(id);
        if (tab == null) {
            return false;
        }
        Minecraft.func_71410_x().func_147108_a(new Screen(tab));
        return true;
    }

    /** The menu screen: the tab's sections at the side, the tab's page beside them. */
    public static final class Screen extends GuiScreen {
        private static final int SIDE = 100;
        private static final int ROW = 20;
        public final MenuTab tab;
        public MenuView view;

        Screen(MenuTab tab) {
            this.tab = tab;
        }

        @Override
        public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
            // drawn at the game's GUI scale: the display's width over the screen's
            int scale = field_146297_k.field_71443_c / field_146294_l;
            view = new MenuView(SIDE + 8, 8, field_146294_l - SIDE - 16, field_146295_m - 16, mouseX, mouseY, scale);
            tab.draw(view);
        }

        @Override
        protected void func_73864_a(int mouseX, int mouseY, int button) {
            if (mouseX < SIDE && mouseY >= 8 && (mouseY - 8) / ROW < tab.sections().size()) {
                tab.select(tab.sections().get((mouseY - 8) / ROW).id);
            } else {
                tab.mousePressed(mouseX, mouseY, button);
            }
        }

        @Override
        protected void func_146273_a(int mouseX, int mouseY, int button, long timeSinceClick) {
            tab.mouseDragged(mouseX, mouseY, button);
        }

        @Override
        protected void func_146286_b(int mouseX, int mouseY, int button) {
            tab.mouseReleased(mouseX, mouseY, button);
        }

        @Override
        protected void func_73869_a(char character, int key) {
            if (!tab.keyPressed(character, key)) {
                super.func_73869_a(character, key);
            }
        }

        @Override
        public void func_146281_b() {
            tab.closed();
        }
    }
}
