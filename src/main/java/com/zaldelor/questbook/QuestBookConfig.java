package com.zaldelor.questbook;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/** The mod's settings, read from its configuration file. */
public final class QuestBookConfig {

    /** Part of a research's cost, in percent, that teaching research done alone to the player's town costs */
    public static int teachPercent = 25;

    /** Players in creative mode may make everything, researched or not */
    public static boolean creativeBypass = true;

    /** Seconds between saves of {@code world/questbook/knowledge.json} while something changed; it is saved on stop too */
    public static int saveSeconds = 30;

    /**
     * Requests a player's client may send from the book window - research, teach - a second, on average;
     * more are dropped.
     */
    public static int requestsPerSecond = 4;

    /** Requests a player's client may send at once */
    public static int requestBurst = 8;

    private QuestBookConfig() {
    }

    /**
     * Each stored value is kept within its range: teachPercent 0 to 100, saveSeconds 1 to 3600,
     * the two request limits 1 to 100. A missing key takes the field's current value and is added
     * to the file.
     */
    public static void load(File file) {
        Configuration config = new Configuration(file);
        teachPercent = config.getInt("teachPercent", "general", teachPercent, 0, 100,
                "Part of a research's cost, in percent, that teaching research done alone to the player's town costs");
        creativeBypass = config.getBoolean("creativeBypass", "general", creativeBypass,
                "Players in creative mode may make everything, researched or not");
        saveSeconds = config.getInt("saveSeconds", "general", saveSeconds, 1, 3600,
                "Seconds between saves of world/questbook/knowledge.json while something changed (it is saved on stop too)");
        requestsPerSecond = config.getInt("requestsPerSecond", "general", requestsPerSecond, 1, 100,
                "Requests from the book window (research, teach) a player's client may send a second, on average; more are dropped");
        requestBurst = config.getInt("requestBurst", "general", requestBurst, 1, 100,
                "Requests from the book window a player's client may send at once");
        // The file is rewritten only when a key was added or changed, as on the first run.
        if (config.hasChanged())
            config.save();
    }
}
