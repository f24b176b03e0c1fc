/*
 * Draws the book's screen: a header with title and close button, a footer with hints, a chapter
 * sidebar when the book has at least two chapters, and the page, which BookPage draws. The screen
 * picks its own scale factor from the display size and lays itself out in that smaller space. It
 * then scales the drawing to the game's usual GUI scale, so mouse positions are recomputed from
 * raw Mouse coordinates. Left presses go first to the Ui buttons and areas set up while drawing,
 * then to BookPage. The wheel and keys go to BookPage first and fall back to sidebar scrolling and
 * closing.
 */
package com.zaldelor.questbook.client;

import com.zaldelor.questbook.core.Chapter;
import com.zaldelor.questbook.core.Guide;
import com.zaldelor.questbook.core.Symbols;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * The book: a chapter list on the side and the page to the right of it. The page gets everything that
 * the window's own buttons don't take.
 */
public final class GuiQuestBook extends GuiScreen {

    private static final int BASE_WIDTH = 580;
    private static final int BASE_HEIGHT = 320;
    private static final int MAX_WINDOW_WIDTH = 624;
    private static final int MAX_WINDOW_HEIGHT = 344;

    private static final int SIDE_ROW = 20;
    private static final int HEADER = 28;
    private static final int FOOTER = 18;
    private static final int PAD = 12;

    private final Ui ui = new Ui();
    private int scaleFactor = 1;

    // the window's place and size, recomputed from the size the game gives the screen
    private int winX, winY, winW, winH;
    /** The first chapter on screen */
    private int sideScroll;

    @Override
    public void func_146280_a(Minecraft mc, int width, int height) {
        // Whole display pixels per screen unit, at least 1, ignoring the size the game passes in.
        // A 1920x1080 display gives min(3, 3) = 3 and a 640x360 screen, and 1280x720 gives 2 and
        // also 640x360.
        scaleFactor = Math.max(1, Math.min(mc.field_71443_c / 600, mc.field_71440_d / 340));
        super.func_146280_a(mc, mc.field_71443_c / scaleFactor, mc.field_71440_d / scaleFactor);
    }

    @Override
    public void func_73866_w_() {
        // The window is the screen less 8 on each side, capped at 624x344 and centred. For
        // example, a 640x360 screen gives 624x344 at (8, 8).
        winW = Math.min(field_146294_l - 16, MAX_WINDOW_WIDTH);
        winH = Math.min(field_146295_m - 16, MAX_WINDOW_HEIGHT);
        winX = (field_146294_l - winW) / 2;
        winY = (field_146295_m - winH) / 2;
    }

    @Override
    public boolean func_73868_f() {
        return false; // the game runs on behind the book
    }

    @Override
    public void func_146281_b() {
        BookPage.INSTANCE.closed();
    }

    /** The chapter list's column, wide enough for its longest name within bounds */
    private int sideWidth(Guide guide) {
        // Each name's width is counted with room for a "00/00" count and 8 more. Adding 40 and
        // clamping to 96..124 keeps the column between those bounds however long or short the
        // names are.
        int widest = 0;
        String language = BookPage.language();
        for (Chapter chapter : guide.book().chapters())
            widest = Math.max(widest, Ui.width(chapter.name(language)) + Ui.width("00/00") + 8);
        return Math.max(96, Math.min(124, widest + 40));
    }

    @Override
    public void func_73863_a(int ignoredX, int ignoredY, float partialTicks) {
        // the mouse is read from its raw position, in this screen's own scale, and the drawing is
        // scaled to the game's usual GUI scale
        int mouseX = Mouse.getX() * field_146294_l / field_146297_k.field_71443_c;
        int mouseY = field_146295_m - Mouse.getY() * field_146295_m / field_146297_k.field_71440_d - 1;
        ScaledResolution resolution = new ScaledResolution(field_146297_k, field_146297_k.field_71443_c,
                field_146297_k.field_71440_d);
        GL11.glPushMatrix();
        GL11.glScaled(resolution.func_78327_c() / field_146294_l, resolution.func_78324_d() / field_146295_m, 1);
        ui.begin(mouseX, mouseY);

        Ui.rect(0, 0, field_146294_l, field_146295_m, Theme.SCREEN_DIM);
        Ui.shadow(winX, winY, winW, winH);
        Ui.bordered(winX, winY, winW, winH, Theme.WINDOW, Theme.WINDOW_BORDER);
        drawHeader();
        drawFooter();

        Guide guide = ClientBook.INSTANCE.guide();
        // With no book, or with fewer than two chapters, there is no sidebar, and the page starts
        // PAD in from the window's left edge.
        int sideW = guide == null || guide.book().chapters().size() < 2 ? 0 : sideWidth(guide);
        if (sideW > 0)
            drawSidebar(guide, sideW);
        int cx = sideW > 0 ? winX + sideW + 10 : winX + PAD;
        int cy = winY + HEADER + 10;
        // The page spans from cx to PAD short of the right edge, and the window's height less the
        // header, the footer and 20 of margin.
        List<String> tooltip = BookPage.INSTANCE.draw(cx, cy, winX + winW - PAD - cx,
                winH - HEADER - FOOTER - 20, mouseX, mouseY, scaleFactor);
        // A tooltip from the page takes precedence over ui.cut. Either one is kept within the
        // window's inner edge.
        if (tooltip != null)
            Ui.tooltip(tooltip, mouseX, mouseY, winX + 2, winY + 2, winX + winW - 2, winY + winH - 2);
        else if (ui.cut != null)
            Ui.tooltip(Ui.lines(ui.cut, 240), mouseX, mouseY, winX + 2, winY + 2, winX + winW - 2, winY + winH - 2);

        // Popping the matrix pushed above keeps the scale from leaking into whatever the game
        // draws afterwards.
        GL11.glPopMatrix();
    }

    private void drawHeader() {
        int y = winY + 1;
        Ui.rect(winX + 1, y, winX + winW - 1, y + HEADER - 1, Theme.BAR);
        Ui.rect(winX + 1, winY + HEADER - 1, winX + winW - 1, winY + HEADER, Theme.DIVIDER);
        int logoX = winX + PAD - 2;
        Ui.bordered(logoX, y + 8, 11, 11, Theme.BAR, Theme.ACCENT);
        Ui.rect(logoX + 4, y + 12, logoX + 7, y + 15, Theme.INK);
        ui.fit(Ui.tr("questbook.tab"), logoX + 17, y + 10, winW - 70, Theme.INK);
        // The x button sets the game's screen to null, the same action Escape and the open key
        // take.
        ui.button(winX + winW - 22, y + 6, 14, 14, "x", Ui.Style.GHOST, true,
                () -> field_146297_k.func_147108_a(null));
    }

    private void drawFooter() {
        int y = winY + winH - FOOTER;
        Ui.rect(winX + 1, y, winX + winW - 1, y + 1, Theme.DIVIDER);
        Ui.rect(winX + 1, y + 1, winX + winW - 1, winY + winH - 1, Theme.BAR);
        Ui.text(Ui.tr("questbook.gui.footer"), winX + PAD - 2, y + 6, Theme.MUTED);
        Ui.right(Ui.tr("questbook.gui.hint_close"), winX + winW - PAD + 2, y + 6, Theme.MUTED);
    }

    private void drawSidebar(Guide guide, int sideW) {
        int top = winY + HEADER;
        int bottom = winY + winH - FOOTER;
        Ui.rect(winX + 1, top, winX + sideW, bottom, Theme.BAR);
        Ui.rect(winX + sideW, top, winX + sideW + 1, bottom, Theme.DIVIDER);
        int x = winX + 5;
        int w = sideW - 10;
        List<Chapter> chapters = guide.book().chapters();
        // Counts how many 20-unit rows fit, at least 1. A 344-high window has 344 - 18 - 28 = 298
        // between bars, and (298 - 14) / 20 gives 14 rows.
        int rows = Math.max(1, (bottom - top - 14) / SIDE_ROW);
        // Clamping here also bounds the unchecked wheel changes. With 20 chapters and 14 rows the
        // scroll stays within 0..6, and with fewer chapters than rows it is 0.
        sideScroll = Math.max(0, Math.min(sideScroll, chapters.size() - rows));
        String shown = BookPage.INSTANCE.chapterId();
        String language = BookPage.language();
        int y = top + 8;
        for (int i = sideScroll; i < chapters.size() && i < sideScroll + rows; i++) {
            Chapter chapter = chapters.get(i);
            int h = 18;
            boolean active = chapter.id.equals(shown);
            // The chapter on show gets neither hover nor a click area, so clicking it does
            // nothing.
            boolean hover = !active && ui.hover(x, y, w, h);
            if (active) {
                Ui.rect(x, y, x + w, y + h, Theme.RAISED);
                Ui.rect(x, y, x + 2, y + h, Theme.ACCENT);
            } else if (hover) {
                Ui.rect(x, y, x + w, y + h, Theme.ROW_HOVER);
            }
            Ui.icon(Symbols.icon(chapter.symbol), x + 7, y + 4, active ? Theme.ACCENT : (hover ? Theme.SOFT : Theme.MUTED));
            int total = guide.book().quests(chapter.id).size();
            // The count turns green only when every quest of a non-empty chapter is done; 0/0
            // stays muted.
            int done = BookPage.done(guide, chapter);
            String count = done + "/" + total;
            Ui.right(count, x + w - 5, y + 5,
                    total > 0 && done == total ? Theme.OK : Theme.MUTED);
            ui.fit(chapter.name(language), x + 20, y + 5, w - 29 - Ui.width(count),
                    (active || hover) ? Theme.INK : Theme.SOFT);
            // The row becomes an area that ui.click checks on a left press, selecting that chapter
            // in BookPage.
            if (!active)
                ui.area(x, y, w, h, () -> BookPage.INSTANCE.selectChapter(chapter.id));
            y += SIDE_ROW;
        }
        // The scrollbar is sized from the visible rows against the total number of chapters.
        Ui.scrollbar(x + w + 1, top + 8, rows * SIDE_ROW - 2, sideScroll, rows, chapters.size());
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        // the window's own buttons take the left button; everything else goes to the page
        if (button == 0 && ui.click(mouseX, mouseY))
            return;
        // Only left presses can hit the window's own buttons. Other buttons, and left presses that
        // miss, go to BookPage.
        BookPage.INSTANCE.mousePressed(mouseX, mouseY, button);
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int button, long timeSinceClick) {
        // Drags and releases go to BookPage alone, since the window has nothing of its own to
        // drag.
        BookPage.INSTANCE.mouseDragged(mouseX, mouseY);
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int button) {
        BookPage.INSTANCE.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public void func_146274_d() {
        // The superclass's handling runs first, which is where the press, drag and release
        // handlers above get called. The wheel is read after it.
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel == 0)
            return;
        // the wheel scrolls the page, or the chapter list when the page doesn't take it
        int mouseX = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int mouseY = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        // Each wheel event moves one row whatever its size, with a positive value scrolling back.
        // The sidebar's change is clamped on the next draw.
        int rows = wheel > 0 ? -1 : 1;
        if (!BookPage.INSTANCE.mouseWheel(mouseX, mouseY, rows))
            sideScroll += rows;
    }

    @Override
    protected void func_73869_a(char character, int key) {
        // BookPage sees keys first, so any key it takes is not also read as a request to close.
        if (BookPage.INSTANCE.keyPressed(character, key))
            return;
        // The screen closes on Escape, on the open key, or on the key of the game's field_151445_Q
        // binding.
        if (key == Keyboard.KEY_ESCAPE || key == ClientProxy.OPEN.func_151463_i()
                || key == field_146297_k.field_71474_y.field_151445_Q.func_151463_i())
            field_146297_k.func_147108_a(null);
    }
}
