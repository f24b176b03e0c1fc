package com.zaldelor.questbook.core;

import java.util.Set;
import java.util.UUID;

/** What one player may see: what they know themselves and what their group knows. */
public final class Access {

    private final UUID player;
    private final String group;
    private final Set<String> personal;
    private final Set<String> groupKnown;

    public Access(UUID player, String group, Set<String> personal, Set<String> groupKnown) {
        this.player = player;
        this.group = group;
        this.personal = personal;
        this.groupKnown = groupKnown;
    }

    /** Whether the quest is known, personally or through the group. */
    public boolean knows(String id) {
        return knowsPersonally(id) || groupKnows(id);
    }

    public boolean knowsPersonally(String id) {
        return player != null && personal.contains(id);
    }

    public boolean groupKnows(String id) {
        return group != null && groupKnown.contains(id);
    }

    /** The group, or null. */
    public String group() {
        return group;
    }
}
