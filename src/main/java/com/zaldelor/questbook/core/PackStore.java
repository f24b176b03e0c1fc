package com.zaldelor.questbook.core;

/** Where a player keeps their packs. */
public interface PackStore {
    /**
     * How many packs of this kind the player holds now.
     */
    int count(Pack pack);

    /** Takes {@code amount} packs of this kind. */
    void take(Pack pack, int amount);
}
