package com.zaldelor.questbook.core;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** One entry in the book. A quest with an empty cost isn't research. */
public final class Quest {
    public final String id;
    public final String chapter;
    /** By language. The key is lowercase: "en", "ru", "pt_br". */
    public final Map<String, String> names;
    public final Map<String, String> descriptions;
    public final String icon;
    public final int x, y;
    public final List<String> requires;
    public final List<Task> tasks;
    /** What research costs. Empty when the quest isn't research. */
    public final Map<Pack, Integer> cost;
    /** Unlock keys as built by {@link Unlocks}: "item:...", "recipe:...". */
    public final List<String> unlocks;

    public Quest(String id, String chapter, Map<String, String> names, Map<String, String> descriptions,
                 String icon, int x, int y, List<String> requires, List<Task> tasks,
                 Map<Pack, Integer> cost, List<String> unlocks) {
        this.id = id;
        this.chapter = chapter;
        this.names = Texts.copy(names);
        this.descriptions = Texts.copy(descriptions);
        this.icon = icon;
        this.x = x;
        this.y = y;
        // Copies, so later changes to the caller's lists don't reach the quest. List.copyOf also
        // throws on null elements.
        this.requires = List.copyOf(requires);
        this.tasks = List.copyOf(tasks);
        // An EnumMap iterates in Pack declaration order and rejects null keys. The wrapper makes
        // the cost read-only.
        EnumMap<Pack, Integer> costs = new EnumMap<>(Pack.class);
        costs.putAll(cost);
        this.cost = Collections.unmodifiableMap(costs);
        this.unlocks = List.copyOf(unlocks);
    }

    /**
     * Any cost entry makes it research, even one whose amount is zero.
     */
    public boolean isResearch() {
        return !cost.isEmpty();
    }

    /** The id of a task: the quest's id, "#" and the task's index. */
    public String taskId(int index) {
        // For example, task 0 of quest "steel" is "steel#0".
        return id + "#" + index;
    }

    /** The name in this language, else in English, else any; the id when there is none at all. */
    public String name(String language) {
        return Texts.pick(names, language, id);
    }

    public String description(String language) {
        // An empty string, not the id, when there is no description at all.
        return Texts.pick(descriptions, language, "");
    }

    @Override
    public String toString() {
        return id;
    }
}
