package com.zaldelor.questbook.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** Picking a quest's text in the player's language. */
final class Texts {
    private Texts() {}

    static Map<String, String> copy(Map<String, String> texts) {
        // A LinkedHashMap keeps insertion order, so pick's "first one" is the first language
        // given.
        return Collections.unmodifiableMap(new LinkedHashMap<>(texts));
    }

    /**
     * Their language, then its family ("pt_br" -> "pt"), then English, and only then the first one that turns up;
     * the fallback when there is none.
     */
    static String pick(Map<String, String> texts, String language, String fallback) {
        if (language != null) {
            // Keys are lowercase, so "pt_BR" finds "pt_br".
            String lang = language.toLowerCase(Locale.ROOT);
            String exact = texts.get(lang);
            if (exact != null) return exact;

            int sep = lang.indexOf('_');
            // "pt_br" tries "pt". Without '_' this repeats the exact lookup and misses again.
            String shortLang = texts.get(sep < 0 ? lang : lang.substring(0, sep));
            if (shortLang != null) return shortLang;
        }
        String english = texts.get("en");
        if (english != null) return english;
        // With no English, this returns the first entry, or the fallback only if the map is empty.
        return texts.isEmpty() ? fallback : texts.values().iterator().next();
    }
}
