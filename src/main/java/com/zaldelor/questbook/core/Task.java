package com.zaldelor.questbook.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * What the player is asked to bring.
 *
 * An item goes through {@link #item(String, int, int)} with a registry name; an ore through {@link #ore(String, int)} with a name
 * from the ore dictionary.
 */
public final class Task {
    /** The largest count a task may ask for. */
    public static final int MAX_COUNT = 4096;

    /** A registry name: hbm:item.ingot_steel. */
    private static final Pattern ITEM = Pattern.compile("[A-Za-z0-9_.\\-]+:[A-Za-z0-9_.\\-]+");
    /** An ore dictionary name: ingotSteel, dustRedstone. */
    private static final Pattern ORE = Pattern.compile("[A-Za-z0-9_]+");

    /** The item's registry name, or null for an ore. */
    public final String item;
    public final int meta;
    public final String ore;
    public final int count;

    private Task(String item, int meta, String ore, int count) {
        this.item = item;
        this.meta = meta;
        this.ore = ore;
        this.count = count;
    }

    /**
     * Nothing is checked here; problems() reports bad fields.
     */
    public static Task item(String registryName, int meta, int count) {
        return new Task(registryName, meta, null, count);
    }

    public static Task ore(String name, int count) {
        // Meta -1 marks an ore, which has no metadata. problems() accepts it and toString leaves
        // it out.
        return new Task(null, -1, name, count);
    }

    /** What is wrong with these fields; an empty list when nothing is. */
    List<String> problems() {
        List<String> problems = new ArrayList<>();
        // "==" rather than "!=": the complaint is the same when both are missing and when both are set.
        if ((item == null) == (ore == null)) problems.add("a task needs either an item or an ore name");
        // Both patterns must match the whole string, not just part of it.
        if (item != null && !ITEM.matcher(item).matches()) problems.add("\"" + item + "\" isn't a registry name like hbm:item.ingot_steel");
        if (ore != null && !ORE.matcher(ore).matches()) problems.add("\"" + ore + "\" isn't an ore dictionary name like ingotSteel");
        // -1 is the only negative value allowed; the top is Short.MAX_VALUE, 32767.
        if (meta < -1 || meta > Short.MAX_VALUE) problems.add("the metadata " + meta + " is out of range");
        if (count < 1 || count > MAX_COUNT) problems.add("the count " + count + " isn't between 1 and " + MAX_COUNT);
        return problems;
    }

    @Override
    public String toString() {
        // For example, "64 hbm:item.ingot_steel@0" or "16 ore:ingotSteel".
        return count + " " + (ore != null ? "ore:" + ore : item + (meta >= 0 ? "@" + meta : ""));
    }

    @Override
    public boolean equals(Object o) {
        // Count is part of equality, so the same item asked in different amounts makes different
        // tasks.
        return o instanceof Task t && meta == t.meta && count == t.count
            && Objects.equals(item, t.item) && Objects.equals(ore, t.ore);
    }

    @Override
    public int hashCode() {
        return Objects.hash(item, meta, ore, count);
    }
}
