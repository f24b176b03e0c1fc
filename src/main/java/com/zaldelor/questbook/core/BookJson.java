/*
 * Turns a book's JSON text into a Book, or throws InvalidBookException with every problem found in
 * it. Text that won't parse, or a top level that isn't an object, fails at once with a single
 * problem. Otherwise read walks each chapter and its quests, and quest() reads each quest's
 * fields. Small readers take one field each: when a value has the wrong type they add a line to
 * the shared problems list and return a default, so reading never stops early. Checks that span
 * quests run only after every quest is read, and the Book is built only if no problem was found.
 */
package com.zaldelor.questbook.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The JSON format of a book, the same text the server sends its clients.
 *
 * <pre>
 * {"chapters": [{"id", "name": {"en": ..., "ru": ...}, "description": {...}, "icon", "symbol", "color": "#RRGGBB",
 *   "quests": [{"id", "name", "description", "icon", "x", "y", "requires": [ids],
 *     "tasks": [{"item": "hbm:item.ingot_steel", "meta": 0, "count": 16} or {"ore": "ingotSteel", "count": 4}],
 *     "cost": {"production": 8}, "unlocks": ["item:...", "recipe:..."]}]}]}
 * </pre>
 */
public final class BookJson {

    /**
     * Only static methods; the class is never instantiated.
     */
    private BookJson() {
    }

    /** @throws InvalidBookException with every problem found, bad JSON included */
    public static Book read(Reader reader) throws InvalidBookException {
        JsonElement root;
        try {
            root = new JsonParser().parse(reader);
        } catch (JsonParseException e) {
            // The parser's own message is kept, and it is the only problem reported, because
            // nothing further can be read.
            throw new InvalidBookException(List.of("The book isn't valid JSON: " + e.getMessage()));
        }
        // A top level that is a list or a bare value can't hold "chapters", so it is rejected
        // before any field is read.
        if (root == null || !root.isJsonObject()) {
            throw new InvalidBookException(List.of("The book isn't a JSON object"));
        }

        // One problems list is passed to every helper below, so every mistake in the whole book is
        // collected in one pass; the two id sets catch duplicates across the whole book, not per
        // chapter.
        List<String> problems = new ArrayList<>();
        List<Chapter> chapters = new ArrayList<>();
        List<Quest> quests = new ArrayList<>();
        Set<String> chapterIds = new HashSet<>();
        Set<String> questIds = new HashSet<>();

        // A missing or null "chapters" yields no objects and no problem, so such a document reads
        // as a book with no chapters.
        for (JsonObject chapterJson : objects(root.getAsJsonObject(), "chapters", "the book", problems)) {
            String chapterId = string(chapterJson, "id");
            // Built even when the id is missing, so that chapter's later messages read "chapter
            // null".
            String where = "chapter " + chapterId;
            if (chapterId == null || chapterId.isEmpty()) {
                problems.add("a chapter has no id");
            } else if (!chapterIds.add(chapterId)) {
                problems.add(where + ": the id is used twice");
            }
            // The chapter is kept even with a bad or repeated id, so the rest of it is still
            // checked; the book is never built in that case, because a problem was recorded.
            chapters.add(new Chapter(chapterId, texts(chapterJson, "name", where, problems),
                    texts(chapterJson, "description", where, problems),
                    string(chapterJson, "icon"), string(chapterJson, "symbol"),
                    color(chapterJson, where, problems)));

            for (JsonObject questJson : objects(chapterJson, "quests", where, problems)) {
                // quest() always returns a Quest, even without an id, so its other fields are
                // still checked and reported.
                Quest quest = quest(questJson, chapterId, problems);
                if (quest.id == null || quest.id.isEmpty()) {
                    problems.add(where + ": a quest has no id");
                } else if (!questIds.add(quest.id)) {
                    problems.add("quest " + quest.id + ": the id is used twice");
                }
                quests.add(quest);
            }
        }

        // The first quest to list an unlock key becomes its owner, and putIfAbsent hands back that
        // owner to any later claimant: if q and another quest both list item:x:y, the second one
        // gets "item:x:y is unlocked by q already". The same quest listing a key twice is not
        // reported.
        Map<String, Quest> owners = new HashMap<>();
        for (Quest quest : quests) {
            // This runs only after every chapter is read, so a requirement may name a quest that
            // comes later or sits in another chapter.
            for (String required : quest.requires) {
                if (!questIds.contains(required)) {
                    problems.add("quest " + quest.id + ": requires " + required + ", which the book doesn't have");
                }
            }
            for (String key : quest.unlocks) {
                Quest owner = owners.putIfAbsent(key, quest);
                if (owner != null && owner != quest) {
                    problems.add("quest " + quest.id + ": " + key + " is unlocked by " + owner.id + " already");
                }
            }
        }

        // Problems from every stage are thrown together here, in the order they were found.
        if (!problems.isEmpty()) {
            throw new InvalidBookException(problems);
        }
        return new Book(chapters, quests);
    }

    /**
     * Reads one quest, and every message it adds starts with "quest <id>". It adds to problems but
     * never throws.
     */
    private static Quest quest(JsonObject json, String chapter, List<String> problems) {
        String id = string(json, "id");
        String where = "quest " + id;
        // A missing x or y counts as 0. A value that isn't a number is reported, also becomes 0,
        // and so passes the negative check below.
        int x = number(json, "x", 0, where, problems);
        int y = number(json, "y", 0, where, problems);
        if (x < 0 || y < 0) {
            problems.add(where + ": x and y can't be negative");
        }

        List<String> requires = strings(json, "requires", where, problems);

        List<Task> tasks = new ArrayList<>();
        for (JsonObject taskJson : objects(json, "tasks", where, problems)) {
            // The count defaults to 1 and isn't bounded here; any limit is reported through
            // task.problems() below.
            int count = number(taskJson, "count", 1, where, problems);
            String ore = string(taskJson, "ore");
            String item = string(taskJson, "item");
            // An ore task is made only when there is an ore name and no item. Every other case,
            // including a task with both or with neither, becomes an item task, and meta defaults
            // to -1. For example, {"item": "x:y", "ore": "ingotIron"} gives an item task and also
            // the "either an item or an ore name" problem.
            Task task = ore != null && item == null ? Task.ore(ore, count)
                    : Task.item(item, number(taskJson, "meta", -1, where, problems), count);
            if (ore != null && item != null) {
                problems.add(where + ": a task needs either an item or an ore name");
            }
            for (String problem : task.problems()) {
                problems.add(where + ": " + problem);
            }
            tasks.add(task);
        }

        // Kept in an EnumMap, so packs come out in the enum's order whatever order the JSON uses.
        Map<Pack, Integer> cost = new EnumMap<>(Pack.class);
        JsonElement costJson = json.get("cost");
        if (costJson != null && !costJson.isJsonObject()) {
            problems.add(where + ": the cost isn't an object");
        } else if (costJson != null) {
            for (Map.Entry<String, JsonElement> entry : costJson.getAsJsonObject().entrySet()) {
                Pack pack = Pack.byId(entry.getKey());
                // A non-numeric amount becomes 0, so "production": "eight" is reported as "must be
                // at least 1". Each entry gets at most one message: an unknown pack name is
                // reported ahead of its amount.
                int amount = entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isNumber()
                        ? entry.getValue().getAsInt() : 0;
                if (pack == null) {
                    problems.add(where + ": there is no pack called " + entry.getKey());
                } else if (amount < 1) {
                    problems.add(where + ": the cost in " + entry.getKey() + " packs must be at least 1");
                } else {
                    cost.put(pack, amount);
                }
            }
        }

        // Keys that fail Unlocks.isValid are still kept, so read's ownership check also sees them.
        List<String> unlocks = strings(json, "unlocks", where, problems);
        for (String key : unlocks) {
            if (!Unlocks.isValid(key)) {
                problems.add(where + ": \"" + key + "\" isn't an item:... or recipe:... key");
            }
        }

        return new Quest(id, chapter, texts(json, "name", where, problems), texts(json, "description", where, problems),
                string(json, "icon"), x, y, requires, tasks, cost, unlocks);
    }

    /**
     * Any primitive comes back as its text, so "id": 5 reads as "5". A missing field, an explicit
     * null, an object or an array all give null, without a problem.
     */
    private static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    /**
     * A missing field gives the fallback silently. An explicit null is present but isn't a
     * primitive, so it is reported as "isn't a number". array() treats null the other way, as if
     * it were absent.
     */
    private static int number(JsonObject json, String name, int fallback, String where, List<String> problems) {
        JsonElement element = json.get(name);
        if (element == null) {
            return fallback;
        }
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
            problems.add(where + ": " + name + " isn't a number");
            return fallback;
        }
        return element.getAsInt();
    }

    /** Texts by language, the keys in lowercase. */
    private static Map<String, String> texts(JsonObject json, String name, String where, List<String> problems) {
        // Keys are lowercased, so "EN" and "en" land on the same key and the later one wins. A
        // name that isn't an object, such as a plain string, gives an empty map without a problem,
        // and a chapter's name then falls back to its id.
        Map<String, String> texts = new LinkedHashMap<>();
        JsonElement element = json.get(name);
        if (element != null && element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    texts.put(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue().getAsString());
                } else {
                    problems.add(where + ": the " + name + " in " + entry.getKey() + " isn't a text");
                }
            }
        }
        return texts;
    }

    private static int color(JsonObject json, String where, List<String> problems) {
        String color = string(json, "color");
        if (color == null) {
            return 0xFFFFFF;
        }
        // The text must be exactly "#" followed by six hex digits, in either case. A missing color
        // gives white silently, a malformed one gives white plus a problem, and a number is read
        // as its text and so fails the pattern.
        if (!color.matches("#[0-9A-Fa-f]{6}")) {
            problems.add(where + ": the color " + color + " isn't like #RRGGBB");
            return 0xFFFFFF;
        }
        // Six hex digits always fit in an int, so for example "#A94AC8" gives 0xA94AC8.
        return Integer.parseInt(color.substring(1), 16);
    }

    /**
     * Entries that are objects or arrays are reported and dropped. Numbers and booleans are kept
     * as their text.
     */
    private static List<String> strings(JsonObject json, String name, String where, List<String> problems) {
        List<String> values = new ArrayList<>();
        for (JsonElement element : array(json, name, where, problems)) {
            if (element.isJsonPrimitive()) {
                values.add(element.getAsString());
            } else {
                problems.add(where + ": an entry of " + name + " isn't a text");
            }
        }
        return values;
    }

    private static List<JsonObject> objects(JsonObject json, String name, String where, List<String> problems) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : array(json, name, where, problems)) {
            if (element.isJsonObject()) {
                objects.add(element.getAsJsonObject());
            } else {
                problems.add(where + ": an entry of " + name + " isn't an object");
            }
        }
        return objects;
    }

    /**
     * Returns a fresh empty array rather than null, so callers can loop without checks. A missing
     * field or null is not a problem, but any other type that isn't a list is.
     */
    private static JsonArray array(JsonObject json, String name, String where, List<String> problems) {
        JsonElement element = json.get(name);
        if (element == null || element.isJsonNull()) {
            return new JsonArray();
        }
        if (!element.isJsonArray()) {
            problems.add(where + ": " + name + " isn't a list");
            return new JsonArray();
        }
        return element.getAsJsonArray();
    }
}
