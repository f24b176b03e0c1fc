/*
 * Checks the JSON reader against the shipped default book: chapter and quest order, lookups by id,
 * names by language, colors, transitive requirements, unlock owners and tasks. A second test feeds
 * a book built to break many rules at once and expects each problem among those reported, then
 * checks that text which isn't JSON gives exactly one problem.
 */
package com.zaldelor.questbook.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldelor.questbook.server.BookServer;

import java.io.StringReader;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class BookJsonTest {

    @Test
    void readsTheDefaultBook() throws InvalidBookException {
        Book book = BookJson.read(new StringReader(BookServer.defaultBook()));

        assertEquals("[basics, research]", book.chapters().toString());
        // Quests come out chapter by chapter in book order, the basics quest first.
        assertEquals("[first_packs, research_chemistry, research_nuclear, research_fusion, research_space, research_military]",
                book.quests().toString());
        assertEquals(5, book.quests("research").size());
        assertEquals("Исследования", book.chapter("research").name("ru_RU"));
        assertEquals(0xA94AC8, book.chapter("research").color);
        // Fusion requires Nuclear directly and reaches Chemistry and first_packs through it.
        // Set.of makes the comparison ignore order.
        assertEquals(Set.of("research_nuclear", "research_chemistry", "first_packs"),
                book.before(book.quest("research_fusion")));
        assertEquals("research_nuclear", book.ownerOf(Unlocks.packRecipe(Pack.NUCLEAR)).id);
        // No quest unlocks the production pack's recipe, so it has no owner.
        assertNull(book.ownerOf(Unlocks.packRecipe(Pack.PRODUCTION)));
        assertEquals(Task.item("questbook:research_pack", 0, 4), book.quest("first_packs").tasks.get(0));
    }

    @Test
    void aBrokenBookListsEveryProblem() {
        // Each field is wrong in one way, so each expected message below comes from a single rule.
        // Both "q" and "a" are used twice to trigger the duplicate checks.
        String json = """
            {"chapters": [
              {"id": "a", "color": "red", "quests": [
                {"id": "q", "x": -1, "requires": ["nowhere"], "unlocks": ["item:x:y", "nothing"],
                 "tasks": [{"item": "x:y", "ore": "ingotIron"}, {"ore": "ingotIron", "count": 0}],
                 "cost": {"magic": 2, "production": 0}},
                {"id": "q", "unlocks": ["item:x:y"]}]},
              {"id": "a"}]}""";
        List<String> problems = assertThrows(InvalidBookException.class, () -> BookJson.read(new StringReader(json))).problems();

        // contains() is used, so extra problems and their order don't fail the test.
        for (String expected : List.of("chapter a: the color red isn't like #RRGGBB", "quest q: x and y can't be negative",
                "quest q: a task needs either an item or an ore name", "quest q: the count 0 isn't between 1 and 4096",
                "quest q: there is no pack called magic", "quest q: the cost in production packs must be at least 1",
                "quest q: \"nothing\" isn't an item:... or recipe:... key", "quest q: the id is used twice",
                "chapter a: the id is used twice", "quest q: requires nowhere, which the book doesn't have",
                "quest q: item:x:y is unlocked by q already")) {
            assertTrue(problems.contains(expected), expected + " in " + problems);
        }

        // Truncated JSON fails in the parser, and reading stops there with a single problem.
        InvalidBookException bad = assertThrows(InvalidBookException.class, () -> BookJson.read(new StringReader("{\"chapters\": [")));
        assertEquals(1, bad.problems().size());
        assertTrue(bad.getMessage().startsWith("The book isn't valid JSON"));
    }
}
