/*
 * Keeps four maps: the quests each player has discovered, the quests each group has learned, the
 * quests each player has finished, and the task ids each player has finished. Each mutation
 * reports whether it changed anything and, through mark, raises the changed flag that isChanged
 * reads and saved clears. Reads hand out unmodifiable views of the live sets, and copy gives an
 * independent snapshot for writing out.
 */
package com.zaldelor.questbook.core;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What players and groups know, and what players have done.
 */
public final class Knowledge {

    /**
     * The sets are ConcurrentHashMap key sets, so one thread can iterate them while another adds
     * to them without a ConcurrentModificationException.
     */
    private final Map<UUID, Set<String>> players = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> groups = new ConcurrentHashMap<>();
    private final Map<UUID, Set<String>> done = new ConcurrentHashMap<>();
    private final Map<UUID, Set<String>> tasks = new ConcurrentHashMap<>();

    /**
     * Volatile, so a flag raised or cleared on one thread is seen by another without taking the
     * lock.
     */
    private volatile boolean changed;

    public Set<String> player(UUID player) {
        // The view follows the set only while it stays in the map; once remove drops an emptied
        // set, a later learn creates a new set that this view won't show.
        return view(players.get(player));
    }

    public Set<String> group(String group) {
        // A null group gives an empty set instead of a lookup, because ConcurrentHashMap rejects
        // null keys.
        return group == null ? Collections.emptySet() : view(groups.get(group));
    }

    public Set<UUID> players() {
        return Collections.unmodifiableSet(players.keySet());
    }

    public Set<String> groups() {
        return Collections.unmodifiableSet(groups.keySet());
    }

    /** @return whether this was new to them */
    public synchronized boolean learn(UUID player, String quest) {
        // computeIfAbsent creates the set on first use, and add returns false for a quest already
        // there, so learning it again is neither a change nor raises the flag.
        return mark(players.computeIfAbsent(player, k -> ConcurrentHashMap.<String>newKeySet()).add(quest));
    }

    public synchronized boolean learnGroup(String group, String quest) {
        return mark(groups.computeIfAbsent(group, k -> ConcurrentHashMap.<String>newKeySet()).add(quest));
    }

    /** Takes a discovery back. Progress on the quest stays. */
    public synchronized boolean forget(UUID player, String quest) {
        return mark(remove(players, player, quest));
    }

    public synchronized boolean forgetGroup(String group, String quest) {
        return mark(remove(groups, group, quest));
    }

    public Set<String> done(UUID player) {
        return view(done.get(player));
    }

    public Set<String> doneTasks(UUID player) {
        return view(tasks.get(player));
    }

    /** Everybody who has finished a quest or a task, for walking over. */
    public Set<UUID> playersWithProgress() {
        // A fresh set holding the union, so a player with finished tasks but no finished quest is
        // still listed, and a player in both maps is listed once.
        Set<UUID> all = ConcurrentHashMap.newKeySet();
        all.addAll(done.keySet());
        all.addAll(tasks.keySet());
        return Collections.unmodifiableSet(all);
    }

    public boolean isDone(UUID player, String quest) {
        // A read never creates a set: an unknown player simply has nothing done.
        Set<String> quests = done.get(player);
        return quests != null && quests.contains(quest);
    }

    public boolean isTaskDone(UUID player, String task) {
        Set<String> doneTasks = tasks.get(player);
        return doneTasks != null && doneTasks.contains(task);
    }

    /** @return whether it wasn't done before */
    public synchronized boolean complete(UUID player, String quest) {
        return mark(done.computeIfAbsent(player, k -> ConcurrentHashMap.<String>newKeySet()).add(quest));
    }

    public synchronized boolean completeTask(UUID player, String task) {
        return mark(tasks.computeIfAbsent(player, k -> ConcurrentHashMap.<String>newKeySet()).add(task));
    }

    /** Takes a finished quest back, and its done tasks. */
    public synchronized boolean uncomplete(UUID player, String quest) {
        boolean change = remove(done, player, quest);
        Set<String> doneTasks = tasks.get(player);
        if (doneTasks != null) {
            // Tasks are matched by the quest id followed by '#', so uncompleting "mine" clears
            // "mine#0" and "mine#1" but leaves "miner#0"; the emptied set is then dropped as
            // remove does.
            change |= doneTasks.removeIf(task -> task.startsWith(quest + "#"));
            if (doneTasks.isEmpty()) {
                tasks.remove(player);
            }
        }
        return mark(change);
    }

    public boolean resetPlayer(UUID player) {
        // All three player maps are cleared in one call, and it counts as a change when any of
        // them held the player.
        boolean change = players.remove(player) != null;
        change |= done.remove(player) != null;
        change |= tasks.remove(player) != null;
        return mark(change);
    }

    public boolean resetGroup(String group) {
        return mark(groups.remove(group) != null);
    }

    /** What one of them may see, from wherever they stand. */
    public Access access(UUID player, String group) {
        // Pairs the player's discovered set with the group's learned set; a null group adds an
        // empty set.
        return new Access(player, group, player(player), group(group));
    }

    /** What a group may see when its members are not in the picture. */
    public Access groupAccess(String group) {
        // No player and an empty personal set, so only what the group has learned counts.
        return new Access(null, group, Collections.emptySet(), group(group));
    }

    /** A copy of everything, for writing it somewhere else. */
    public Knowledge copy() {
        // The copy starts with changed false and gets new sets from copyInto, so later changes to
        // this knowledge don't reach it while it is being written.
        Knowledge copy = new Knowledge();
        copyInto(players, copy.players);
        copyInto(groups, copy.groups);
        copyInto(done, copy.done);
        copyInto(tasks, copy.tasks);
        return copy;
    }

    private static <K> void copyInto(Map<K, Set<String>> from, Map<K, Set<String>> to) {
        for (Map.Entry<K, Set<String>> entry : from.entrySet()) {
            Set<String> set = ConcurrentHashMap.newKeySet();
            set.addAll(entry.getValue());
            to.put(entry.getKey(), set);
        }
    }

    public boolean isChanged() {
        return changed;
    }

    /** The current state has been written somewhere. */
    public void saved() {
        changed = false;
    }

    /** Marks it as not saved. */
    public void markChanged() {
        changed = true;
    }

    private static Set<String> view(Set<String> set) {
        return set == null ? Collections.emptySet() : Collections.unmodifiableSet(set);
    }

    /**
     * Drops the key once its set is empty, so players() and groups() don't list empty entries.
     */
    private static <K> boolean remove(Map<K, Set<String>> map, K key, String value) {
        Set<String> set = map.get(key);
        boolean removed = set != null && set.remove(value);
        if (set != null && set.isEmpty()) {
            map.remove(key);
        }
        return removed;
    }

    /**
     * Only ever raises the flag and hands the change back to the caller; clearing it is left to
     * saved.
     */
    private boolean mark(boolean change) {
        if (change) {
            changed = true;
        }
        return change;
    }
}
