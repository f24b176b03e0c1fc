package com.zaldelor.questbook.core;

import java.util.Map;

/** The glyphs of chapters and tabs: rows of '#' and spaces, 9 by 9. */
public final class Symbols {

    private static final String[] FALLBACK = {
        "         ",
        " ####### ",
        " #     # ",
        " #     # ",
        " #     # ",
        " #     # ",
        " #     # ",
        " ####### ",
        "         ",
    };

    private static final Map<String, String[]> GLYPHS = Map.of(
        "flask", new String[] {
            "  #####  ",
            "   # #   ",
            "   # #   ",
            "   # #   ",
            "  #   #  ",
            " #     # ",
            "#  ###  #",
            "# ##### #",
            " ####### ",
        },
        "gear", new String[] {
            "   # #   ",
            " # ### # ",
            "  #####  ",
            "###   ###",
            " ##   ## ",
            "###   ###",
            "  #####  ",
            " # ### # ",
            "   # #   ",
        });

    private Symbols() {
    }

    /** The glyph of this name; any other name, null included, gets a plain square. */
    public static String[] icon(String name) {
        String[] glyph = name == null ? null : GLYPHS.get(name);
        return glyph == null ? FALLBACK : glyph;
    }
}
