package com.zaldelor.questbook.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * The widgets every QuestBook surface is built from.
 *
 * <p>Each frame works in two passes: {@link #begin(int, int)} clears last frame's
 * hit areas, the draw calls paint and register what is clickable in one breath, and
 * {@link #click(int, int)} routes to the topmost registration.</p>
 */
final class Ui {

    /** Button tones. */
    enum Style { PRIMARY, GHOST, DANGER }

    private final List<Hit> hits = new ArrayList<Hit>();
    /** The mouse on the current frame. */
    int mouseX;
    int mouseY;
    /**
     * The clip defaults to the whole int range, so hover and area are unclipped until clip() is
     * called.
     */
    private int clipX1 = Integer.MIN_VALUE;
    private int clipY1 = Integer.MIN_VALUE;
    private int clipX2 = Integer.MAX_VALUE;
    private int clipY2 = Integer.MAX_VALUE;
    /** Full text of a hovered label that did not fit its field this frame. */
    String cut;

    /** Start a frame: forget last frame's hits and note the mouse position. */
    void begin(int mouseX, int mouseY) {
        hits.clear();
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        cut = null;
        // Drop any clip left over from the last frame so it cannot limit hovering on this one.
        unclip();
    }

    /** Constrain hovering and clicking to a visible window (a scroll panel's). */
    void clip(int x, int y, int w, int h) {
        clipX1 = x;
        clipY1 = y;
        clipX2 = x + w;
        clipY2 = y + h;
    }

    void unclip() {
        clipX1 = Integer.MIN_VALUE;
        clipY1 = Integer.MIN_VALUE;
        clipX2 = Integer.MAX_VALUE;
        clipY2 = Integer.MAX_VALUE;
    }

    /** Is the mouse on this box, inside the visible window? */
    boolean hover(int x, int y, int w, int h) {
        // Boxes are half-open: x=10 with w=5 covers 10 to 14, so neighbouring boxes never both
        // hover.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h
                && mouseX >= clipX1 && mouseX < clipX2 && mouseY >= clipY1 && mouseY < clipY2;
    }

    /** Register a clickable area over what was just drawn (clipped to the window). */
    void area(int x, int y, int w, int h, Runnable action) {
        // Intersect with the clip window. A null action, or an area that is empty or wholly
        // outside the window, is dropped.
        int x1 = Math.max(x, clipX1);
        int y1 = Math.max(y, clipY1);
        int x2 = Math.min(x + w, clipX2);
        int y2 = Math.min(y + h, clipY2);
        if (action != null && x1 < x2 && y1 < y2) {
            hits.add(new Hit(x1, y1, x2 - x1, y2 - y1, action));
        }
    }

    /** Run the topmost area under the click; true when something was hit. */
    boolean click(int mouseX, int mouseY) {
        // Walk backwards so the last registration, drawn on top, wins. A click runs at most one
        // action.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit hit = hits.get(i);
            if (mouseX >= hit.x && mouseX < hit.x + hit.w && mouseY >= hit.y && mouseY < hit.y + hit.h) {
                Minecraft.func_71410_x().func_147118_V().func_147682_a(
                        PositionedSoundRecord.func_147674_a(new ResourceLocation("gui.button.press"), 1.0F));
                hit.action.run();
                return true;
            }
        }
        return false;
    }

    // === widgets ===

    /**
     * A flat rectangular button. A disabled button is a plain card with grey ink
     * and registers no click area.
     */
    void button(int x, int y, int w, int h, String label, Style style, boolean enabled, Runnable action) {
        boolean hover = enabled && hover(x, y, w, h);
        int fill;
        int border;
        int ink;
        if (!enabled) {
            fill = Theme.CARD;
            border = Theme.CARD_BORDER;
            ink = Theme.DISABLED;
        } else if (style == Style.PRIMARY) {
            fill = hover ? Theme.ACCENT_FILL_HOVER : Theme.ACCENT_FILL;
            border = hover ? Theme.ACCENT : Theme.ACCENT_FILL;
            ink = Theme.INK;
        } else if (style == Style.DANGER) {
            fill = hover ? 0x33FF4E4E : Theme.ERROR_SOFT;
            border = hover ? Theme.ERROR : Theme.ERROR_LINE;
            ink = Theme.ERROR_INK;
        } else {
            fill = hover ? Theme.RAISED_HOVER : Theme.RAISED;
            border = hover ? Theme.BORDER_HOVER : Theme.BORDER;
            ink = Theme.INK;
        }
        bordered(x, y, w, h, fill, border);
        String shown = ellipsize(label, w - 8);
        // (h - 8) / 2 centres the 8px text line; h=20 puts the text at y+6.
        centered(shown, x + w / 2, y + (h - 8) / 2, ink);
        // Tested against the raw box, so even a disabled button shows its full label when cut.
        if (!shown.equals(label) && hover(x, y, w, h)) {
            cut = label;
        }
        if (enabled) {
            area(x, y, w, h, action);
        }
    }

    /** Draw text cut to a width cap (single line). */
    void fit(String s, int x, int y, int maxWidth, int color) {
        String shown = ellipsize(s, maxWidth);
        text(shown, x, y, color);
        // The hover box runs from 1px above the text and is 10px tall, with at least 1px of width
        // so a label cut to nothing can still be hovered.
        if (!shown.equals(s) && hover(x, y - 1, Math.max(1, width(shown)), 10)) {
            cut = s;
        }
    }

    /** Draw right-aligned text cut to a width cap. */
    void fitRight(String s, int rightX, int y, int maxWidth, int color) {
        String shown = ellipsize(s, maxWidth);
        right(shown, rightX, y, color);
        if (!shown.equals(s) && hover(rightX - width(shown), y - 1, Math.max(1, width(shown)), 10)) {
            cut = s;
        }
    }

    /** A chip: a small labelled field. */
    static int chip(int x, int y, String label, boolean active) {
        int w = chipWidth(label);
        if (active) {
            bordered(x, y, w, 12, Theme.ACCENT_SOFT, Theme.ACCENT_LINE);
        } else {
            bordered(x, y, w, 12, Theme.RAISED, Theme.BORDER);
        }
        text(label, x + 5, y + 2, active ? Theme.ACCENT_HOVER : 0xFFC3C7CE);
        return w;
    }

    static int chipWidth(String label) {
        // Leaves 5px of padding on each side of the label.
        return width(label) + 10;
    }

    /** A bordered chip with a green or red status dot. */
    static int statusChip(int x, int y, String label, boolean met) {
        int w = statusChipWidth(label);
        bordered(x, y, w, 12, Theme.RAISED, Theme.BORDER);
        // A 4x4 dot at x+5; the label starts at x+12, hence the width of label + 17.
        rect(x + 5, y + 4, x + 9, y + 8, met ? Theme.OK : Theme.ERROR);
        text(label, x + 12, y + 2, 0xFFC3C7CE);
        return w;
    }

    static int statusChipWidth(String label) {
        return width(label) + 17;
    }

    /** A plain card. */
    static void card(int x, int y, int w, int h) {
        bordered(x, y, w, h, Theme.CARD, Theme.CARD_BORDER);
    }

    /** A card with a title band. */
    static void card(int x, int y, int w, int h, String title) {
        card(x, y, w, h);
        // The band covers rows 1 to 16 with a divider at row 17, inside the border.
        rect(x + 1, y + 1, x + w - 1, y + 17, Theme.CARD_BAND);
        rect(x + 1, y + 17, x + w - 1, y + 18, Theme.CARD_BORDER);
        text(ellipsize(title, w - 16), x + 8, titleY(y), Theme.INK);
    }

    /** The y of a card's title text inside its band. */
    static int titleY(int cardY) {
        return cardY + 5;
    }

    /** A soft 6px shadow drawn beneath a box. */
    static void shadow(int x, int y, int w, int h) {
        for (int i = 1; i <= 6; i++) {
            // Each of the six rings is 1px wider and shifted down, so the faint fills stack
            // darkest near the box and fall toward its lower edge.
            rect(x - i, y - i + 4, x + w + i, y + h + i + 2, 0x18000000);
        }
    }

    /** A one-colour scrollbar; draws nothing when everything fits. */
    static void scrollbar(int x, int y, int h, int shown, int visible, int total) {
        // Also avoids the divisions below when nothing can scroll.
        if (total <= visible || h <= 0) {
            return;
        }
        rect(x, y, x + 2, y + h, Theme.CARD_BORDER);
        // Knob length is proportional with an 8px minimum. With h=100, visible=50 and total=200 it
        // is 25px, and shown=150 puts it at the bottom.
        int knob = Math.max(8, h * visible / total);
        int top = y + (h - knob) * shown / Math.max(1, total - visible);
        rect(x, top, x + 2, top + knob, Theme.BORDER_HOVER);
    }

    /** A tooltip panel kept inside the given bounds. */
    static void tooltip(List<String> lines, int mouseX, int mouseY, int minX, int minY, int maxX, int maxY) {
        if (lines.isEmpty()) {
            return;
        }
        int w = 0;
        for (String line : lines) {
            w = Math.max(w, width(line));
        }
        w += 12;
        int h = lines.size() * 10 + 8;
        int x = mouseX + 10;
        int y = mouseY - 4;
        // Flip to the left of the cursor when it would cross maxX, then clamp. If the panel is
        // wider than the bounds, minX wins.
        if (x + w > maxX) {
            x = mouseX - 10 - w;
        }
        x = Math.max(minX, Math.min(x, maxX - w));
        y = Math.max(minY, Math.min(y, maxY - h));
        GL11.glPushMatrix();
        // Raising z lets the panel draw in front of item icons rendered earlier.
        GL11.glTranslatef(0, 0, 300);
        bordered(x, y, w, h, 0xF0101215, Theme.BORDER_HOVER);
        int ty = y + 5;
        for (String line : lines) {
            font().func_78261_a(line, x + 6, ty, 0xFFFFFF);
            ty += 10;
        }
        GL11.glPopMatrix();
    }

    /** A heading with an accent underline. */
    static void heading(String title, int x, int y) {
        text(title, x, y, Theme.INK);
        rect(x, y + 10, x + width(title), y + 11, Theme.ACCENT);
    }

    /** Centered muted lines filling a panel's free space, for empty states. */
    static void emptyState(String text, int x, int y, int w, int h) {
        List<String> lines = lines(text, w - 32);
        // Shows at least one line, and drops any lines beyond what fits the height.
        int shown = Math.min(lines.size(), Math.max(1, (h - 8) / 10));
        int ly = y + (h - shown * 10) / 2;
        for (int i = 0; i < shown; i++) {
            centered(lines.get(i), x + w / 2, ly, Theme.MUTED);
            ly += 10;
        }
    }

    // === primitives ===

    static void rect(int x1, int y1, int x2, int y2, int color) {
        // An empty or inverted rectangle draws nothing.
        if (x1 < x2 && y1 < y2) {
            Gui.func_73734_a(x1, y1, x2, y2, color);
        }
    }

    /** A filled box with a 1px border. */
    static void bordered(int x, int y, int w, int h, int fill, int border) {
        outline(x, y, w, h, border);
        rect(x + 1, y + 1, x + w - 1, y + h - 1, fill);
    }

    static void outline(int x, int y, int w, int h, int color) {
        rect(x, y, x + w, y + 1, color);
        rect(x, y + h - 1, x + w, y + h, color);
        // The side edges skip the corner rows so translucent borders are not blended twice at the
        // corners.
        rect(x, y + 1, x + 1, y + h - 1, color);
        rect(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    /**
     * A Symbols glyph: each run of '#' cells in a row is drawn as one 1px-high fill.
     */
    static void icon(String[] rows, int x, int y, int color) {
        for (int row = 0; row < rows.length; row++) {
            String glyph = rows[row];
            int start = -1;
            // The extra pass at col == length flushes a run that reaches the row's end; "..##"
            // fills columns 2 to 4.
            for (int col = 0; col <= glyph.length(); col++) {
                boolean on = col < glyph.length() && glyph.charAt(col) == '#';
                if (on && start < 0) {
                    start = col;
                } else if (!on && start >= 0) {
                    rect(x + start, y + row, x + col, y + row + 1, color);
                    start = -1;
                }
            }
        }
    }

    private static final RenderItem ITEMS = new RenderItem();

    /** An item icon at GUI scale. */
    static void item(ItemStack stack, int x, int y) {
        if (stack == null) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        GL11.glPushMatrix();
        RenderHelper.func_74520_c();
        // The GL state below is restored whether or not the item rendered. Lighting and colour are
        // reset so later flat fills are not shaded or tinted.
        GL11.glEnable(GL12.GL_RESCALE_NORMAL);
        try {
            ITEMS.func_82406_b(mc.field_71466_p, mc.func_110434_K(), stack, x, y);
        } catch (RuntimeException ignored) {
            // an item that cannot render draws nothing, never crashes the book
        }
        RenderHelper.func_74518_a();
        GL11.glDisable(GL12.GL_RESCALE_NORMAL);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glPopMatrix();
    }

    /** Constrain drawing to a GUI-space rectangle. */
    static void scissor(int guiX, int guiY, int guiW, int guiH, int scale) {
        int windowHeight = Minecraft.func_71410_x().field_71440_d;
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // GL scissor works in window pixels with its origin at the bottom. With scale 2, window
        // height 480, guiY 10 and guiH 50, the box starts at y=360.
        GL11.glScissor(guiX * scale, windowHeight - (guiY + guiH) * scale,
                Math.max(0, guiW * scale), Math.max(0, guiH * scale));
    }

    static void noScissor() {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    // === text ===

    static FontRenderer font() {
        return Minecraft.func_71410_x().field_71466_p;
    }

    static void text(String text, int x, int y, int color) {
        font().func_78276_b(text, x, y, color);
    }

    static void centered(String text, int centerX, int y, int color) {
        font().func_78276_b(text, centerX - width(text) / 2, y, color);
    }

    /** Right-aligned: x is the right edge. */
    static void right(String text, int rightX, int y, int color) {
        font().func_78276_b(text, rightX - width(text), y, color);
    }

    static int width(String text) {
        // Null counts as zero width.
        return text == null ? 0 : font().func_78256_a(text);
    }

    /** Cut text with an ellipsis so it never crosses a width cap. */
    static String ellipsize(String text, int maxWidth) {
        if (text == null) {
            return "";
        }
        if (width(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "...";
        // With no room even for the ellipsis, the result is an empty string.
        if (maxWidth <= width(ellipsis)) {
            return "";
        }
        return font().func_78269_a(text, maxWidth - width(ellipsis)) + ellipsis;
    }

    /** Word-wrap text to a width cap. */
    static List<String> lines(String text, int maxWidth) {
        // Widths under 8 are raised to 8 so wrapping always has some room.
        return font().func_78271_c(text == null ? "" : text, Math.max(8, maxWidth));
    }

    /** Word-wrap multi-line text, keeping blank lines between paragraphs. */
    static List<String> paragraphs(String text, int maxWidth) {
        List<String> out = new ArrayList<String>();
        // Blank lines go between paragraphs only, never before the first. String.split drops
        // trailing empty parts, so trailing newlines add nothing.
        for (String part : (text == null ? "" : text).split("\n")) {
            if (!out.isEmpty()) {
                out.add("");
            }
            out.addAll(lines(part, maxWidth));
        }
        return out;
    }

    /** Localized text, formatted when arguments are given. */
    static String tr(String key, Object... args) {
        // Without arguments the key is only translated, never formatted.
        return args.length == 0 ? StatCollector.func_74838_a(key) : StatCollector.func_74837_a(key, args);
    }

    /** Make an RGB colour fully opaque. */
    static int opaque(int argb) {
        return 0xFF000000 | argb;
    }

    /** Combine RGB with an 8-bit alpha into ARGB. */
    static int alpha(int rgb, int a) {
        // Only the low 8 bits of a are used: alpha(0x123456, 0x80) gives 0x80123456.
        return ((a & 0xFF) << 24) | (rgb & 0x00FFFFFF);
    }

    private static final class Hit {
        final int x;
        final int y;
        final int w;
        final int h;
        final Runnable action;

        Hit(int x, int y, int w, int h, Runnable action) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.action = action;
        }
    }
}
