/*
 * Drives the client side of the book on a simulated 854x480 display. It covers opening and closing
 * the window, clicking a quest and its Research button at pixel positions taken from the layout
 * described below, the map's pan and cell arithmetic, tooltips of locked items, hosting the
 * research tab in TownyMap's menu, and forgetting the book on leaving. Each test starts its own
 * game through GameTest.
 */
package com.zaldelor.questbook.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hbm.items.ModItems;
import com.palmergames.townymap.TownyMap;
import com.palmergames.townymap.api.MenuSection;
import com.palmergames.townymap.api.TownyMenu;
import com.zaldelor.questbook.GameTest;
import com.zaldelor.questbook.core.Viewport;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

class ClientJobsTest extends GameTest {

    @AfterEach
    void noTownyMap() {
        // Reset after every test, so a run that loaded TownyMap doesn't leave the book hosted in
        // its menu for the next one.
        ClientProxy.townyMenu = false;
    }

    /*
     * The window on the 854x480 display: 624x344 at (115, 68); the chapter list 124 wide; the page at
     * (249, 106), 478x278: the map 294x266 at (249, 106), the panel 176 wide at (551, 106).
     */
    @Test
    void theBookWindowResearches() throws Exception {
        start();
        play("/give Player questbook:research_pack 4 0");
        assertTrue(play("key K").endsWith("[screen] GuiQuestBook\n"));
        GuiQuestBook gui = (GuiQuestBook) game.client.field_71462_r;
        BookPage.INSTANCE.selectChapter("research");
        game.client.drawFrame();

        // research_chemistry's box: the five quests' map (184 wide) is centred, 55 in; the row 109 down
        gui.func_73864_a(320, 231, 0);
        gui.func_146286_b(320, 231, 0);
        game.client.drawFrame();
        // its Research button: under the quest's card (72 high) and the cost's row
        gui.func_73864_a(571, 233, 0);
        // Four packs aren't enough to research, so the click prints nothing.
        assertEquals("", play(""), "the button is off without the packs");

        play("/give Player questbook:research_pack 8 0");
        game.client.drawFrame();
        gui.func_73864_a(571, 233, 0);
        assertEquals("Researched: Chemistry.\nQuest done: Chemistry.\n", play(""));
        assertTrue(ClientBook.INSTANCE.access().knowsPersonally("research_chemistry"), "the state came back");
        // 4 packs plus the 8 given make 12, and Chemistry's cost of 8 leaves 4.
        assertEquals(4, game.player.field_71071_by.field_70462_a[0].field_77994_a);
        game.client.drawFrame();

        gui.keyTyped((char) 0, Keyboard.KEY_ESCAPE);
        // The first Escape only closes the selected quest, and the window stays; the second closes
        // the window.
        assertSame(gui, game.client.field_71462_r, "Escape closes the quest first");
        gui.keyTyped((char) 0, Keyboard.KEY_ESCAPE);
        assertNull(game.client.field_71462_r);

        assertTrue(play("/qb open").endsWith("[screen] GuiQuestBook\n"));
    }

    @Test
    void whatOpensTheWindow() throws Exception {
        start();
        GuiScreen other = new GuiScreen();
        // With another screen already open, the key doesn't replace it.
        game.client.func_147108_a(other);
        play("key K");
        assertSame(other, game.client.field_71462_r);
        game.client.func_147108_a(null);

        // Once the client has no book, the key opens nothing.
        ClientBook.INSTANCE.clear();
        play("key K");
        assertNull(game.client.field_71462_r, "no book yet");
    }

    @Test
    void theMapPansWithinItsBounds() {
        // An 80-wide map in a view of 100 leaves 20 spare, 10 on each side. A 200-wide map can
        // move no further than 100 - 200 = -100, so -500 is raised to -100, and no higher than 0,
        // so 40 drops to 0.
        assertEquals(10, Viewport.clamp(-50, 80, 100), "a map that fits is centred");
        assertEquals(-100, Viewport.clamp(-500, 200, 100), "a larger one leaves no gap at the far edge");
        assertEquals(0, Viewport.clamp(40, 200, 100), "nor at the near one");
        assertEquals(-100, Viewport.reveal(0, 5, 200, 100));
        assertEquals(1, Viewport.cellAt(Viewport.MARGIN + Viewport.CELL + 3, 0));
        // A point 2 pixels past a box's width lands in the gap before the next box, and gives -1
        // rather than a cell.
        assertEquals(-1, Viewport.cellAt(Viewport.MARGIN + Viewport.BOX + 2, 0), "between two boxes");
    }

    @Test
    void aLockedItemNamesItsQuest() throws Exception {
        // Steel costs one production pack and locks the steel ingot until it is researched.
        bookWith("{\"id\": \"steel\", \"name\": {\"en\": \"Steel\"}, \"x\": 1, \"cost\": {\"production\": 1},"
                + " \"unlocks\": [\"item:hbm:item.ingot_steel\"]}");
        start();
        ItemStack steel = new ItemStack(ModItems.ingot_steel);
        // The second tooltip line starts with the section sign formatting code for red.
        assertEquals(List.of("item.ingot_steel.name", "\u00a7cLocked: needs the research of Steel"),
                steel.func_82840_a(game.client.field_71439_g, false));

        play("/qb grant Player steel");
        assertEquals(List.of("item.ingot_steel.name"), steel.func_82840_a(game.client.field_71439_g, false));
    }

    @Test
    void townyMapHostsTheResearchTab() throws Exception {
        // With TownyMap loaded, the book's chapters become sections of its research tab, each with
        // a done/total count.
        start(TownyMap.class);
        List<MenuSection> sections = TownyMenu.tab("research").sections();
        assertEquals("basics Basics 0/1, research Research 0/5", sections.stream()
                .map(s -> s.id + " " + s.name + " " + s.count).reduce((a, b) -> a + ", " + b).orElse(""));

        // The key now opens TownyMap's menu on the research tab instead of GuiQuestBook, and
        // pressing K inside the menu closes it.
        assertTrue(play("key K").endsWith("[screen] Screen\n"));
        TownyMenu.Screen menu = assertInstanceOf(TownyMenu.Screen.class, game.client.field_71462_r);
        assertEquals("research", menu.tab.id());
        assertTrue(menu.view != null, "the menu drew the book page");
        menu.keyTyped('k', Keyboard.KEY_K);
        assertNull(game.client.field_71462_r);
    }

    @Test
    void leavingForgetsTheBook() throws Exception {
        start();
        assertTrue(ClientBook.INSTANCE.guide() != null);
        // Stopping the game drops the client's guide and all known research.
        game.stop();
        assertNull(ClientBook.INSTANCE.guide());
        assertFalse(ClientBook.INSTANCE.access().knows("research_chemistry"));
    }
}
