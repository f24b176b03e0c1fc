package com.zaldelor.questbook.core;

/** The frame of a chapter's map, in pixels. */
public final class Viewport {
    public static final int CELL = 34;
    public static final int BOX = 24;
    public static final int MARGIN = 12;

    private Viewport() {}

    /** How many pixels N cells scale to. */
    public static int size(int cells) {
        // For example, 3 cells give 24 + 2·34 + 24 = 116 pixels.
        return cells <= 0 ? 0 : BOX + (cells - 1) * CELL + BOX;
    }

    /** How many cells a chapter is wide and tall, in columns and rows. */
    public static int[] cells(Book book, String chapter) {
        int width = 0, height = 0;
        for (Quest quest : book.quests(chapter)) {
            // Positions are zero-based, hence +1. An empty chapter gives 0 by 0.
            width = Math.max(width, quest.x + 1);
            height = Math.max(height, quest.y + 1);
        }
        return new int[] {width, height};
    }

    /** A map that fits the view is centered; a larger one is kept from leaving a gap at either edge. */
    public static int clamp(int pan, int map, int view) {
        if (map <= view) return (view - map) / 2;
        // Pan stays between view - map and 0. For a map of 200 in a view of 100, that is -100 to
        // 0.
        return Math.max(view - map, Math.min(0, pan));
    }

    /** The pan that brings this cell with its margins into view, clamped. */
    public static int reveal(int pan, int cell, int map, int view) {
        int start = MARGIN + cell * CELL;
        int end = start + BOX + MARGIN;

        int adjusted = pan;
        if (adjusted + end > view) adjusted = view - end;
        // The start check runs last, so when the cell and its margins don't fit, its start stays
        // in view.
        if (adjusted + start - MARGIN < 0) adjusted = MARGIN - start;

        return clamp(adjusted, map, view);
    }

    /** The cell under this pixel along one axis, or -1 if it falls between cells or before the first. */
    public static int cellAt(int position, int pan) {
        int inside = position - pan - MARGIN;
        if (inside < 0) return -1;

        // Each cell is BOX pixels then a 10-pixel gap. For example, 30 falls in the gap and gives
        // -1; 40 is cell 1.
        return inside % CELL < BOX ? inside / CELL : -1;
    }
}
