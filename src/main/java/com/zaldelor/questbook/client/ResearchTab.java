/*
 * Presents the quest book as a tab in TownyMap's menu, visible only while ClientBook holds a
 * guide. Each chapter becomes a menu section with a done/total count. Drawing, input and the
 * current chapter are all handed to the single BookPage instance, so the menu and the page share
 * one selected chapter.
 */
package com.zaldelor.questbook.client;

import com.palmergames.townymap.api.MenuSection;
import com.palmergames.townymap.api.MenuTab;
import com.palmergames.townymap.api.MenuView;
import com.zaldelor.questbook.core.Chapter;
import com.zaldelor.questbook.core.Guide;
import com.zaldelor.questbook.core.Symbols;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/** The Research tab of TownyMap's menu: one section per chapter, drawn by the book page. */
final class ResearchTab implements MenuTab {

    /**
     * TownyMenuLink.open passes this id to open the menu straight to this tab.
     */
    static final String ID = "research";

    @Override
    public String id() {
        return ID;
    }

    @Override
    public String label() {
        return Ui.tr("questbook.tab");
    }

    @Override
    public String[] icon() {
        return Symbols.icon("flask");
    }

    @Override
    public boolean shown() {
        return ClientBook.INSTANCE.guide() != null;
    }

    @Override
    public List<MenuSection> sections() {
        List<MenuSection> sections = new ArrayList<MenuSection>();
        Guide guide = ClientBook.INSTANCE.guide();
        // Without a guide the list is empty, which agrees with shown() returning false.
        if (guide == null) {
            return sections;
        }
        String language = BookPage.language();
        for (Chapter chapter : guide.book().chapters()) {
            int count = guide.book().quests(chapter.id).size();
            int done = BookPage.done(guide, chapter);
            // A section is marked complete only when the chapter has at least one quest and all
            // are done, so an empty chapter shows "0/0" and stays incomplete.
            sections.add(new MenuSection(chapter.id, chapter.name(language), Symbols.icon(chapter.symbol),
                    done + "/" + count, count > 0 && done == count, 0));
        }
        return sections;
    }

    @Override
    public String section() {
        return BookPage.INSTANCE.chapterId();
    }

    @Override
    public void select(String sectionId) {
        BookPage.INSTANCE.selectChapter(sectionId);
    }

    @Override
    public void draw(MenuView view) {
        List<String> tooltip = BookPage.INSTANCE.draw(view.x(), view.y(), view.width(), view.height(),
                view.mouseX(), view.mouseY(), view.scale());
        // The view gets a tooltip only when BookPage returns a non-null list.
        if (tooltip != null) {
            view.tooltip(tooltip);
        }
    }

    @Override
    public boolean mousePressed(int mouseX, int mouseY, int button) {
        return BookPage.INSTANCE.mousePressed(mouseX, mouseY, button);
    }

    @Override
    public void mouseDragged(int mouseX, int mouseY, int button) {
        // BookPage's drag handler takes no button, so the button is dropped here.
        BookPage.INSTANCE.mouseDragged(mouseX, mouseY);
    }

    @Override
    public void mouseReleased(int mouseX, int mouseY, int button) {
        BookPage.INSTANCE.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseWheel(int mouseX, int mouseY, int delta) {
        return BookPage.INSTANCE.mouseWheel(mouseX, mouseY, delta);
    }

    @Override
    public boolean keyPressed(char typed, int code) {
        // Pressing the key bound to ClientProxy.OPEN again closes the screen. The key is consumed
        // before BookPage can see it.
        if (code == ClientProxy.OPEN.func_151463_i()) {
            Minecraft.func_71410_x().func_147108_a(null);
            return true;
        }
        return BookPage.INSTANCE.keyPressed(typed, code);
    }

    /**
     * BookPage is one shared instance that outlives each opening of the menu, so closing is
     * reported to it.
     */
    @Override
    public void closed() {
        BookPage.INSTANCE.closed();
    }
}
