package com.zaldelor.questbook.core;

import java.util.Locale;

/** An assembly circuit pack: the resource research costs. */
public enum Pack {
    PRODUCTION(0xD0423A),
    CHEMISTRY(0xA94AC8),
    NUCLEAR(0x4CB848),
    FUSION(0xE2B428),
    SPACE(0x4A6FE0),
    MILITARY(0x8E9196);

    /** The color it is shown in. */
    public final int color;

    Pack(int color) {
        this.color = color;
    }

    /** The lowercase name: production, chemistry. */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Null for an unknown id. Matching is exact, so the id must already be lowercase.
     */
    public static Pack byId(String id) {
        for (Pack pack : values()) {
            if (pack.id().equals(id)) return pack;
        }
        return null;
    }
}
