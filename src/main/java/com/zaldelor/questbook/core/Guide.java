package com.zaldelor.questbook.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A book together with what is known of it, so that questions can be asked of
 * a player and a book together.
 */
public final class Guide {

    private final Book book;
    private final Knowledge knowledge;
    private final int teachPercent;

    /**
     * @param book the book that is being read
     * @param knowledge what is known, and is written to
     * @param teachPercent the share of a quest's cost that teaching it costs, in percent
     */
    public Guide(Book book, Knowledge knowledge, int teachPercent) {
        // Both ends are allowed. At 0 every teach cost rounds to 0 and is dropped, so teaching
        // costs nothing. At 100 it costs the same as researching.
        if (teachPercent < 0 || teachPercent > 100) {
            throw new IllegalArgumentException("teachPercent " + teachPercent + " isn't between 0 and 100");
        }
        this.book = book;
        this.knowledge = knowledge;
        this.teachPercent = teachPercent;
    }

    public Book book() {
        return book;
    }

    public Knowledge knowledge() {
        return knowledge;
    }

    /** What a quest is to this person. */
    public Status status(UUID player, Quest quest) {
        // Done is checked first, so a finished quest stays DONE even when one of its requirements
        // is later taken back.
        if (knowledge.isDone(player, quest.id)) {
            return Status.DONE;
        }
        // One unfinished requirement is enough to lock the quest. A quest with no requirements is
        // available straight away.
        for (String required : quest.requires) {
            if (!knowledge.isDone(player, required)) {
                return Status.LOCKED;
            }
        }
        return Status.AVAILABLE;
    }

    /** Whether this quest is known. Quests that aren't research always count as known. */
    public boolean researched(Access access, Quest quest) {
        return !quest.isResearch() || access.knows(quest.id);
    }

    /**
     * Buys a quest, allowed to research for the group.
     *
     * @see #research(UUID, String, boolean, String, PackStore)
     */
    public Result research(UUID player, String group, String questId, PackStore packs) {
        return research(player, group, true, questId, packs);
    }

    /**
     * Buys a quest, spending from their packs.
     *
     * <p>With {@code group} set, the quest is learned by the group instead of by
     * them.</p>
     *
     * <p>{@code mayResearchForGroup} is about the group, never about the person:
     * it only matters when {@code group} is set.</p>
     */
    public Result research(UUID player, String group, boolean mayResearchForGroup,
                           String questId, PackStore packs) {
        Quest quest = book.quest(questId);
        if (quest == null) {
            return Result.of(Result.Outcome.UNKNOWN_QUEST, null);
        }
        if (!quest.isResearch()) {
            return Result.of(Result.Outcome.NOT_RESEARCH, quest);
        }
        // This is checked before the permission check, so an already known quest answers
        // ALREADY_KNOWN even to someone without permission.
        if (knowledge.access(player, group).knows(quest.id)) {
            return Result.of(Result.Outcome.ALREADY_KNOWN, quest);
        }
        // Researching for a group needs the group's permission
        if (group != null && !mayResearchForGroup) {
            return Result.of(Result.Outcome.NOT_ALLOWED, quest);
        }

        // Requirements count the player's own finished quests, even when the research is bought
        // for a group.
        List<String> missing = new ArrayList<>();
        for (String required : quest.requires) {
            if (!knowledge.isDone(player, required)) {
                missing.add(required);
            }
        }
        if (!missing.isEmpty()) {
            return new Result(Result.Outcome.MISSING_REQUIREMENTS, quest, Map.of(), missing);
        }

        // pay takes nothing unless every pack covers its share, so on this outcome the packs are
        // untouched. The result says how much of each pack is lacking.
        if (!pay(quest.cost, packs)) {
            return new Result(Result.Outcome.NOT_ENOUGH_PACKS, quest, missing(quest.cost, packs), List.of());
        }

        // Learning happens only after payment went through.
        if (group != null) {
            knowledge.learnGroup(group, quest.id);
        } else {
            knowledge.learn(player, quest.id);
        }
        return Result.of(Result.Outcome.DONE, quest);
    }

    /**
     * Teaches a group out of what a player knows, allowed to research for the group.
     *
     * @see #teach(UUID, String, boolean, String, PackStore)
     */
    public Result teach(UUID player, String group, String questId, PackStore packs) {
        return teach(player, group, true, questId, packs);
    }

    /**
     * Teaches a group out of what a player knows, spending from the player's
     * packs at {@link #teachCost(Quest)}.
     *
     * <p>The research quests before this one have to be known by the group
     * already.</p>
     *
     * <p>{@code mayResearchForGroup} is whether the player may spend on the
     * group's learning.</p>
     */
    public Result teach(UUID player, String group, boolean mayResearchForGroup,
                        String questId, PackStore packs) {
        Quest quest = book.quest(questId);
        if (quest == null) {
            return Result.of(Result.Outcome.UNKNOWN_QUEST, null);
        }
        if (!quest.isResearch()) {
            return Result.of(Result.Outcome.NOT_RESEARCH, quest);
        }
        if (group == null) {
            return Result.of(Result.Outcome.NO_GROUP, quest);
        }
        Access access = knowledge.access(player, group);
        // This asks only whether the group knows it, so a quest the player knows personally can
        // still be taught.
        if (access.groupKnows(quest.id)) {
            return Result.of(Result.Outcome.ALREADY_KNOWN, quest);
        }
        if (!mayResearchForGroup) {
            return Result.of(Result.Outcome.NOT_ALLOWED, quest);
        }
        // You only get to teach what you know
        if (!access.knowsPersonally(quest.id)) {
            return Result.of(Result.Outcome.NOT_KNOWN_PERSONALLY, quest);
        }

        // The group must already know the research before this one
        List<String> missing = researchGroupLacks(access, quest);
        if (!missing.isEmpty()) {
            return new Result(Result.Outcome.MISSING_REQUIREMENTS, quest, Map.of(), missing);
        }

        Map<Pack, Integer> cost = teachCost(quest);
        if (!pay(cost, packs)) {
            return new Result(Result.Outcome.NOT_ENOUGH_PACKS, quest, missing(cost, packs), List.of());
        }
        knowledge.learnGroup(group, quest.id);
        return Result.of(Result.Outcome.DONE, quest);
    }

    /** The research quests before this one that the group hasn't learned. */
    public List<String> researchGroupLacks(Access access, Quest quest) {
        List<String> missing = new ArrayList<>();
        // Every id that before returns has to be in the book, or before.isResearch() throws.
        for (String id : book.before(quest)) {
            Quest before = book.quest(id);
            if (before.isResearch() && !access.groupKnows(id)) {
                missing.add(id);
            }
        }
        return missing;
    }

    /**
     * The offered research quests that the group doesn't know yet and knows the
     * research before.
     */
    public List<String> learnable(String group, Collection<String> research) {
        List<String> learnable = new ArrayList<>();
        if (group == null || research == null || research.isEmpty()) {
            return learnable;
        }
        // Duplicates in the offer collapse. The result follows the order of book.quests(), not the
        // order of the offer.
        Set<String> offered = new HashSet<>(research);
        Access access = knowledge.groupAccess(group);
        for (Quest quest : book.quests()) {
            if (quest.isResearch() && offered.contains(quest.id)
                    && !access.groupKnows(quest.id)
                    && researchGroupLacks(access, quest).isEmpty()) {
                learnable.add(quest.id);
            }
        }
        return learnable;
    }

    /**
     * Gives a group a research quest for free.
     *
     * <p>Turned away for unknown quests, quests that aren't research, quests the
     * group already knows, and quests whose earlier research the group lacks.</p>
     */
    public boolean grant(String group, String questId) {
        // Nulls are turned away with false rather than thrown.
        if (group == null || questId == null) {
            return false;
        }
        Quest quest = book.quest(questId);
        if (quest == null || !quest.isResearch()) {
            return false;
        }
        Access access = knowledge.groupAccess(group);
        if (!access.groupKnows(quest.id) && researchGroupLacks(access, quest).isEmpty()) {
            // This returns learnGroup's answer, which is false when nothing was added.
            return knowledge.learnGroup(group, quest.id);
        }
        return false;
    }

    /** What it costs to teach this to a group. */
    public Map<Pack, Integer> teachCost(Quest quest) {
        Map<Pack, Integer> cost = new EnumMap<>(Pack.class);
        for (Map.Entry<Pack, Integer> entry : quest.cost.entrySet()) {
            // Rounding up, so that a small cost doesn't become free
            int amount = (entry.getValue() * teachPercent + 99) / 100;
            // Zero amounts are left out, so a fully discounted pack needn't be held at all.
            if (amount > 0) {
                cost.put(entry.getKey(), amount);
            }
        }
        return cost;
    }

    /**
     * Marks the quests that their current inventory finishes.
     *
     * @return the ones that were just completed
     */
    public List<Quest> check(UUID player, String group, Inventory inventory) {
        Access access = knowledge.access(player, group);
        List<Quest> completed = new ArrayList<>();

        // Finishing one quest can make another AVAILABLE, wherever it sits in the book, so passes
        // repeat until one finishes nothing. Each repeat finishes at least one quest, so there are
        // at most quests + 1 passes.
        boolean progress = true;
        while (progress) {
            progress = false;
            for (Quest quest : book.quests()) {
                if (status(player, quest) != Status.AVAILABLE) {
                    continue;
                }
                boolean tasksDone = true;
                for (int i = 0; i < quest.tasks.size(); i++) {
                    String task = quest.taskId(i);
                    // A task once recorded stays done even if the inventory later drops below its
                    // count.
                    if (knowledge.isTaskDone(player, task)) {
                        continue;
                    }
                    // Tasks are recorded one by one, even when the quest as a whole isn't finished
                    // yet.
                    if (inventory.count(quest.tasks.get(i)) >= quest.tasks.get(i).count) {
                        knowledge.completeTask(player, task);
                    } else {
                        tasksDone = false;
                    }
                }
                // When the research isn't known, the tasks stay recorded but the quest isn't
                // completed. A later check finishes it once the research is known.
                if (tasksDone && researched(access, quest)) {
                    knowledge.complete(player, quest.id);
                    completed.add(quest);
                    progress = true;
                }
            }
        }
        return completed;
    }

    /** The first quest one of these keys is locked behind, if any is. */
    public Quest lockedBy(Access access, Collection<String> keys) {
        // The order of the keys decides which owner is reported. Keys that no quest owns are
        // passed over.
        for (String key : keys) {
            Quest owner = book.ownerOf(key);
            if (owner != null && !access.knows(owner.id)) {
                return owner;
            }
        }
        return null;
    }

    /** The first quest one of these keys would lock a group behind. */
    public Quest lockedForGroup(String group, Collection<String> keys) {
        return lockedBy(knowledge.groupAccess(group), keys);
    }

    /** Pays all of it, or none of it. */
    private static boolean pay(Map<Pack, Integer> cost, PackStore packs) {
        // Checking the whole cost first is what keeps a failed payment from taking part of it.
        if (!missing(cost, packs).isEmpty()) {
            return false;
        }
        for (Map.Entry<Pack, Integer> entry : cost.entrySet()) {
            packs.take(entry.getKey(), entry.getValue());
        }
        return true;
    }

    private static Map<Pack, Integer> missing(Map<Pack, Integer> cost, PackStore packs) {
        Map<Pack, Integer> missing = new EnumMap<>(Pack.class);
        for (Map.Entry<Pack, Integer> entry : cost.entrySet()) {
            // A cost of 5 with 2 held lacks 3. Having enough leaves the pack out of the map.
            int lacking = entry.getValue() - packs.count(entry.getKey());
            if (lacking > 0) {
                missing.put(entry.getKey(), lacking);
            }
        }
        return missing;
    }
}
