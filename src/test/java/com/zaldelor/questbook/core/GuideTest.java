/*
 * Exercises Guide, the rules engine for researching quests with research packs, teaching them to a
 * town, granting them and finishing quests through their tasks. Each test builds on a three-quest
 * book parsed from JSON and a fresh Knowledge that records what each player and each group has
 * learned and done. Packs are paid through the PackStore interface. Inventory is written as a
 * lambda from a task to the amount held, so tests can make every task look fully met or not met at
 * all.
 */
package com.zaldelor.questbook.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class GuideTest {

    /**
     * A random player id, so each run's knowledge starts with no entries for it.
     */
    private static final UUID ME = UUID.randomUUID();

    /** first (a task) -> basic (research, a task) -> next (research) */
    private final Book book = read("""
        {"chapters": [{"id": "c", "quests": [
          {"id": "first", "tasks": [{"ore": "ingotIron", "count": 2}]},
          {"id": "basic", "requires": ["first"], "cost": {"production": 8, "chemistry": 1}, "tasks": [{"item": "m:stone", "count": 1}]},
          {"id": "next", "requires": ["basic"], "cost": {"production": 10}}]}]}""");
    private final Knowledge knowledge = new Knowledge();
    /**
     * 25 is the teach percentage. It scales a quest's research cost into the cost of teaching that
     * quest to a town, as teachCostRoundsUp checks.
     */
    private final Guide guide = new Guide(book, knowledge, 25);

    private static Book read(String json) {
        try {
            return BookJson.read(new StringReader(json));
        } catch (InvalidBookException e) {
            // A book that fails to parse fails the test at once instead of leaving every field
            // null.
            throw new AssertionError(e);
        }
    }

    /** Packs that can be counted and taken. */
    private static final class Packs implements PackStore {
        /**
         * Package-visible so a test can refill a pack type between calls without going through
         * take.
         */
        final Map<Pack, Integer> held = new EnumMap<>(Pack.class);

        Packs(int production, int chemistry) {
            held.put(Pack.PRODUCTION, production);
            held.put(Pack.CHEMISTRY, chemistry);
        }

        @Override
        public int count(Pack pack) {
            // A pack type that was never put counts as zero, so a test only has to name the packs
            // it cares about.
            return held.getOrDefault(pack, 0);
        }

        @Override
        public void take(Pack pack, int amount) {
            // Subtracts by merging a negative amount, so counts can be read back after Guide pays.
            held.merge(pack, -amount, Integer::sum);
        }
    }

    @Test
    void researchPaysAllOrNothing() {
        knowledge.complete(ME, "first");
        Packs packs = new Packs(20, 0);

        Result short_ = guide.research(ME, null, "basic", packs);
        assertEquals(Result.Outcome.NOT_ENOUGH_PACKS, short_.outcome());
        // The book's basic quest costs 8 production and 1 chemistry. With 20 production and 0
        // chemistry, only chemistry is reported missing, at the full 1. The next assertion checks
        // that nothing was taken, so paying is all or nothing.
        assertEquals(Map.of(Pack.CHEMISTRY, 1), short_.missingPacks());
        assertEquals(20, packs.count(Pack.PRODUCTION));

        packs.held.put(Pack.CHEMISTRY, 1);
        assertTrue(guide.research(ME, null, "basic", packs).isDone());
        // 20 production minus the cost of 8 leaves 12, and the single chemistry pack is spent.
        assertEquals(12, packs.count(Pack.PRODUCTION));
        assertEquals(0, packs.count(Pack.CHEMISTRY));
        assertTrue(knowledge.player(ME).contains("basic"));
        assertEquals(Result.Outcome.ALREADY_KNOWN, guide.research(ME, null, "basic", packs).outcome());
        // next requires basic, so with only basic learned the player still lacks its other
        // requirement.
        assertEquals(Result.Outcome.MISSING_REQUIREMENTS, guide.research(ME, null, "next", packs).outcome());
        // first has no cost, so it can't be researched at all.
        assertEquals(Result.Outcome.NOT_RESEARCH, guide.research(ME, null, "first", packs).outcome());
        assertEquals(Result.Outcome.UNKNOWN_QUEST, guide.research(ME, null, "nothing", packs).outcome());
    }

    @Test
    void teachCostRoundsUp() {
        // 25% of 8 production is exactly 2. 25% of 1 chemistry is 0.25, which rounds up to 1.
        assertEquals(Map.of(Pack.PRODUCTION, 2, Pack.CHEMISTRY, 1), guide.teachCost(book.quest("basic")));
        // 25% of 10 is 2.5, which rounds up to 3.
        assertEquals(Map.of(Pack.PRODUCTION, 3), guide.teachCost(book.quest("next")));
        // At 0% every share is zero, and zero entries are left out of the map, so the map is
        // empty.
        assertEquals(Map.of(), new Guide(book, knowledge, 0).teachCost(book.quest("next")));
    }

    @Test
    void tasksFinishAQuestOnlyOnceResearched() {
        // Reports 64 of every task's item, so every task is met.
        Inventory everything = task -> 64;

        assertEquals("[first]", guide.check(ME, null, everything).toString());
        // first is already done. basic's only task is met and is recorded under the key basic#0,
        // but basic stays unfinished because it hasn't been researched.
        assertEquals(List.of(), guide.check(ME, null, everything));
        assertTrue(knowledge.isTaskDone(ME, "basic#0"));
        assertFalse(knowledge.isDone(ME, "basic"));

        knowledge.learn(ME, "basic");
        // An empty inventory still finishes basic, because its task was recorded as done by the
        // earlier check.
        assertEquals("[basic]", guide.check(ME, null, task -> 0).toString());
        assertEquals(Status.AVAILABLE, guide.status(ME, book.quest("next")));
    }

    @Test
    void townRules() {
        knowledge.complete(ME, "first");
        knowledge.complete(ME, "basic");
        Packs packs = new Packs(40, 4);

        // researching for the town: the town learns, and only with its permission
        assertEquals(Result.Outcome.NOT_ALLOWED, guide.research(ME, "town", false, "basic", packs).outcome());
        assertTrue(guide.research(ME, "town", "basic", packs).isDone());
        assertTrue(knowledge.group("town").contains("basic"));
        // Research done for a town goes to the group only, not to the player who paid.
        assertFalse(knowledge.player(ME).contains("basic"));

        // teaching: a town, what the player knows personally, the town's earlier research, the permission
        assertEquals(Result.Outcome.NO_GROUP, guide.teach(ME, null, "next", packs).outcome());
        assertEquals(Result.Outcome.NOT_KNOWN_PERSONALLY, guide.teach(ME, "other", "next", packs).outcome());
        knowledge.learn(ME, "basic");
        knowledge.learn(ME, "next");
        // The player now knows next, but the town named other lacks next's requirement basic. That
        // requirement is listed by id.
        Result missing = guide.teach(ME, "other", "next", packs);
        assertEquals(Result.Outcome.MISSING_REQUIREMENTS, missing.outcome());
        assertEquals(List.of("basic"), missing.missingQuests());
        assertEquals(Result.Outcome.NOT_ALLOWED, guide.teach(ME, "town", false, "next", packs).outcome());
        assertTrue(guide.teach(ME, "town", "next", packs).isDone());
        // Production went from 40 to 32 after researching basic for the town, then 3 more went on
        // teaching next, which costs 25% of 10, rounded up.
        assertEquals(40 - 8 - 3, packs.count(Pack.PRODUCTION));
        assertEquals(Result.Outcome.ALREADY_KNOWN, guide.teach(ME, "town", "next", packs).outcome());

        // granting and what a town may learn follow the earlier research
        assertEquals(List.of("basic"), guide.learnable("other", List.of("basic", "next", "first")));
        // Granting is refused while a requirement is missing. After basic is granted, next becomes
        // learnable.
        assertFalse(guide.grant("other", "next"));
        assertTrue(guide.grant("other", "basic"));
        assertEquals(List.of("next"), guide.learnable("other", List.of("basic", "next")));
    }
}
