// Stand-in for Forge 1.7.10: reads and writes Forge's cfg text (categories in braces, I:name=value, B:name=value, # comments).
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Configuration {

    private final File file;
    /** By category: the properties as "type:name" to their value. */
    private final Map<String, Map<String, String>> values = new LinkedHashMap<>();
    private final Map<String, String> comments = new LinkedHashMap<>();
    private boolean changed;

    public Configuration(File file) {
        this.file = file;
        // A missing file is left uncreated here; Forge's constructor creates it as an empty file.
        if (!file.isFile()) {
            return;
        }
        try {
            String category = null;
            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.endsWith("{")) {
                    category = line.substring(0, line.length() - 1).trim();
                } else if (line.equals("}")) {
                    // Any closing brace ends the category, so nested categories aren't kept as
                    // they are in Forge.
                    category = null;
                } else if (category != null && line.indexOf('=') > 0) {
                    int eq = line.indexOf('=');
                    values.computeIfAbsent(category, c -> new LinkedHashMap<>())
                            .put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
    }

    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        String value = property(category, "I:" + name, String.valueOf(defaultValue),
                comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]");
        try {
            return Math.max(minValue, Math.min(maxValue, Integer.parseInt(value)));
        } catch (NumberFormatException e) {
            values.get(category).put("I:" + name, String.valueOf(defaultValue));
            changed = true;
            return defaultValue;
        }
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        String value = property(category, "B:" + name, String.valueOf(defaultValue),
                comment + " [default: " + defaultValue + "]");
        if (!value.equals("true") && !value.equals("false")) {
            values.get(category).put("B:" + name, String.valueOf(defaultValue));
            changed = true;
            return defaultValue;
        }
        return Boolean.parseBoolean(value);
    }

    private String property(String category, String key, String defaultValue, String comment) {
        comments.put(category + "." + key, comment);
        Map<String, String> properties = values.computeIfAbsent(category, c -> new LinkedHashMap<>());
        if (!properties.containsKey(key)) {
            properties.put(key, defaultValue);
            changed = true;
        }
        return properties.get(key);
    }

    /** Whether the file needs writing. */
    public boolean hasChanged() {
        return changed;
    }

    public void save() {
        StringBuilder text = new StringBuilder("# Configuration file\n");
        // Categories and properties come out in insertion order; Forge writes them sorted by name.
        for (Map.Entry<String, Map<String, String>> category : values.entrySet()) {
            text.append('\n').append(category.getKey()).append(" {\n");
            for (Map.Entry<String, String> property : category.getValue().entrySet()) {
                String comment = comments.get(category.getKey() + "." + property.getKey());
                if (comment != null) {
                    text.append("    # ").append(comment).append('\n');
                }
                text.append("    ").append(property.getKey()).append('=').append(property.getValue()).append("\n\n");
            }
            text.append("}\n");
        }
        try {
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
        changed = false;
    }
}
