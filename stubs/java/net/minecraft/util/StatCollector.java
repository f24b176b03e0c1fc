// Stand-in for Minecraft 1.7.10: translates from each loaded mod's lang files, then en_US, then the key itself.
package net.minecraft.util;

import cpw.mods.fml.common.Loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

public final class StatCollector {

    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();

    private StatCollector() {
    }

    public static String func_74838_a(String key) {
        Minecraft mc = Minecraft.func_71410_x();
        String language = mc == null ? "en_US" : mc.field_71474_y.field_74363_ab;
        String text = language(language).get(key);
        if (text == null) {
            text = language("en_US").get(key);
        }
        return text == null ? key : text;
    }

    public static String func_74837_a(String key, Object... arguments) {
        // A bad format throws here; Minecraft's version catches it and returns a format-error
        // text.
        return String.format(func_74838_a(key), arguments);
    }

    private static synchronized Map<String, String> language(String language) {
        return LANGUAGES.computeIfAbsent(language + Loader.instance().modIds(), l -> {
            Map<String, String> texts = new HashMap<>();
            for (String mod : Loader.instance().modIds()) {
                InputStream in = StatCollector.class.getResourceAsStream("/assets/" + mod + "/lang/" + language + ".lang");
                if (in == null) {
                    continue;
                }
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        int eq = line.indexOf('=');
                        if (eq > 0 && !line.startsWith("#")) {
                            texts.put(line.substring(0, eq), line.substring(eq + 1));
                        }
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return texts;
        });
    }
}
