package com.zaldelor.questbook.client;

/**
 * The QuestBook palette: one dark scheme shared by every surface.
 *
 * <p>Orange is active/accent, green is done, red is locked/mistake, muted text is
 * secondary. Keeping all of this in one place keeps the pages consistent.</p>
 */
final class Theme {

    /**
     * Holds constants only. Every value is ARGB: the top byte is alpha, 0xFF fully opaque, so the
     * translucent variants below differ from their base colour only in that byte.
     */
    private Theme() {
    }

    // Backgrounds, darkest first.
    static final int WINDOW = 0xFF15181D;
    /** The bar across the top. */
    static final int BAR = 0xFF101317;
    static final int WINDOW_BORDER = 0xFF33373D;
    /** Rules and dividers. */
    static final int DIVIDER = 0xFF2A2D31;
    static final int ROW_DIVIDER = 0xFF24272C;
    /** Cards, pickers, tabs, buttons. */
    static final int CARD = 0xFF1E2126;
    static final int CARD_BORDER = 0xFF2A2D31;
    static final int RAISED = 0xFF272A30;
    static final int RAISED_HOVER = 0xFF2F3238;
    static final int BORDER = 0xFF33373D;
    static final int BORDER_HOVER = 0xFF3B3F46;
    static final int TRACK = 0xFF2F3237;

    /** The scrim over a dimmed page. */
    static final int SCREEN_DIM = 0xD2080A0D;
    /** The header band of a card. */
    static final int CARD_BAND = 0xFF1A1D22;
    /** The hover wash of a row. */
    static final int ROW_HOVER = 0xFF23262B;

    // Text.
    /** Headings. */
    static final int INK = 0xFFFFFFFF;
    /**
     * Secondary text, between INK and MUTED in brightness.
     */
    static final int SOFT = 0xFFB4B9C1;
    static final int MUTED = 0xFF8B9099;
    /** Grey ink of disabled buttons. */
    static final int DISABLED = 0xFF6F747D;

    // Accent, done, locked.
    /** Orange accent: active elements and heading underlines. */
    static final int ACCENT = 0xFFFF8A1F;
    /**
     * A lighter orange than ACCENT, used for hover and for active chip labels.
     */
    static final int ACCENT_HOVER = 0xFFFF9A3D;
    /** The accent as a fill. */
    static final int ACCENT_FILL = 0xFFBD5901;
    static final int ACCENT_FILL_HOVER = 0xFFD06508;
    /** The same accent as a translucent wash. */
    static final int ACCENT_SOFT = 0x21FF8A1F;
    /** The same accent as a translucent line. */
    static final int ACCENT_LINE = 0x73FF8A1F;

    /**
     * Green for done; its translucent forms are OK_SOFT and OK_LINE.
     */
    static final int OK = 0xFF4ED36A;
    /**
     * Red for locked and mistakes.
     */
    static final int ERROR = 0xFFFF4E4E;
    /** Red ink. */
    static final int ERROR_INK = 0xFFFF8A8A;
    /** The same red as a translucent wash / line. */
    static final int ERROR_SOFT = 0x1AFF4E4E;
    static final int ERROR_LINE = 0x73FF4E4E;
    /** The same green as a translucent wash / line. */
    static final int OK_SOFT = 0x1F4ED36A;
    static final int OK_LINE = 0x994ED36A;

    static final int MAP = 0xFF101317;
    /**
     * Alpha 0x99 is about 60% cover, so what lies beneath still shows through.
     */
    static final int VEIL = 0x99101215;
}
