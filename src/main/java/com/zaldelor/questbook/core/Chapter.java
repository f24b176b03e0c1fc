package com.zaldelor.questbook.core;

import java.util.Map;

/** A chapter of the book: a map of quests with a name and a description. */
public final class Chapter {
    public final String id;
    /** By language, lowercase keys, as in {@link Quest#names}. */
    public final Map<String, String> names;
    public final Map<String, String> descriptions;
    /** An item name with an optional "@meta". */
    public final String icon;
    /** The name of a {@link Symbols} glyph. */
    public final String symbol;
    /** RGB. */
    public final int color;

    public Chapter(String id, Map<String, String> names, Map<String, String> descriptions,
                   String icon, String symbol, int color) {
        this.id = id;
        this.names = Texts.copy(names);
        this.descriptions = Texts.copy(descriptions);
        this.icon = icon;
        this.symbol = symbol;
        this.color = color;
    }

    public String name(String language) {
        return Texts.pick(names, language, id);
    }

    public String description(String language) {
        return Texts.pick(descriptions, language, "");
    }

    @Override
    public String toString() {
        return id;
    }
}
