package com.zaldelor.questbook.api;

import java.util.UUID;

/**
 * Whatever groups and their research spaces are on this server. The book never learns of Towny; it asks
 * the provider registered through {@link QuestBookAPI#setGroupProvider(GroupProvider)}.
 */
public interface GroupProvider {

    /** The group {@code player} belongs to, or null */
    String groupOf(UUID player);

    /** The group's name, or null */
    String groupName(String group);

    /**
     * A group standing for wherever a block is, or null outside any.
     */
    default String groupAt(int dimension, int x, int y, int z) {
        // By default no block belongs to any group.
        return null;
    }

    /**
     * Whether {@code group} lets its member {@code player} research things.
     */
    default boolean mayResearch(UUID player, String group) {
        // By default every member may research.
        return true;
    }
}
