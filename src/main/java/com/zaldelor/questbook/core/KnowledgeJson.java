/*
 * Turns Knowledge into pretty-printed JSON and back. write goes through the public accessors of
 * Knowledge and sorts every map key and every list, so the same knowledge always produces the same
 * text. read accepts version 1, version 2, or no version at all, and rebuilds the state through
 * learn, learnGroup, complete and completeTask. Any shape it does not expect throws an IOException
 * instead of returning part of the knowledge, and what it does return is marked as saved.
 */
package com.zaldelor.questbook.core;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

/**
 * The JSON format of the knowledge, and nothing else.
 *
 * <pre>
 * {
 *   "version": 2,
 *   "players": { "&lt;uuid&gt;": ["&lt;quest&gt;"] },
 *   "groups": { "&lt;group&gt;": ["&lt;quest&gt;"] },
 *   "progress": { "&lt;uuid&gt;": { "done": ["&lt;quest&gt;"], "tasks": ["&lt;task&gt;"] } }
 * }
 * </pre>
 */
public final class KnowledgeJson {

    /**
     * Written into every file; read also takes 1, and a file with no "version".
     */
    public static final int VERSION = 2;

    private KnowledgeJson() {
    }

    public static void write(Knowledge knowledge, Writer writer) throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("version", VERSION);

        // A TreeMap orders players by their UUID string, so the output order doesn't follow hash
        // order.
        Map<String, Set<String>> players = new TreeMap<>();
        for (UUID player : knowledge.players()) {
            players.put(player.toString(), knowledge.player(player));
        }
        root.add("players", toJson(players));

        Map<String, Set<String>> groups = new TreeMap<>();
        for (String group : knowledge.groups()) {
            groups.put(group, knowledge.group(group));
        }
        root.add("groups", toJson(groups));

        // One object per player, sorted by UUID
        Map<String, UUID> progressPlayers = new TreeMap<>();
        // A player shows up under "progress" when they have finished a quest or a task, even with
        // nothing discovered, and both arrays are written, one of them possibly empty.
        for (UUID player : knowledge.playersWithProgress()) {
            progressPlayers.put(player.toString(), player);
        }
        JsonObject progress = new JsonObject();
        for (Map.Entry<String, UUID> entry : progressPlayers.entrySet()) {
            JsonObject player = new JsonObject();
            player.add("done", list(knowledge.done(entry.getValue())));
            player.add("tasks", list(knowledge.doneTasks(entry.getValue())));
            progress.add(entry.getKey(), player);
        }
        root.add("progress", progress);

        // Pretty printing puts every entry on its own line, and the text ends with a newline.
        writer.write(new GsonBuilder().setPrettyPrinting().create().toJson(root));
        writer.write('\n');
    }

    private static JsonObject toJson(Map<String, Set<String>> map) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Set<String>> entry : map.entrySet()) {
            json.add(entry.getKey(), list(entry.getValue()));
        }
        return json;
    }

    /**
     * Used for every quest and task list; copying into a TreeSet sorts the values, so a set
     * holding "b" and "a" is written as ["a","b"].
     */
    private static JsonArray list(Set<String> values) {
        JsonArray array = new JsonArray();
        // Sorted
        for (String value : new TreeSet<>(values)) {
            array.add(new JsonPrimitive(value));
        }
        return array;
    }

    /**
     * Reads it.
     *
     * @throws IOException when it is not valid knowledge
     */
    public static Knowledge read(Reader reader) throws IOException {
        JsonElement root;
        try {
            root = new JsonParser().parse(reader);
        } catch (JsonParseException e) {
            throw new IOException("The knowledge isn't valid JSON: " + e.getMessage(), e);
        }

        Knowledge knowledge = new Knowledge();
        // A document that parses to nothing or to JSON null reads as empty knowledge.
        if (root == null || root.isJsonNull()) {
            return knowledge;
        }
        if (!root.isJsonObject()) {
            throw new IOException("The knowledge isn't a JSON object");
        }
        JsonObject json = root.getAsJsonObject();

        JsonElement version = json.get("version");
        // The version has to be a JSON number equal to 1 or 2; the string "2" is turned away
        // because isNumber is false for it.
        if (version != null && (!version.isJsonPrimitive() || !version.getAsJsonPrimitive().isNumber()
                || (version.getAsInt() != 1 && version.getAsInt() != VERSION))) {
            throw new IOException("The knowledge has version " + version + ", this QuestBook reads 1 and " + VERSION);
        }

        for (Map.Entry<String, JsonElement> entry : entries(json, "players")) {
            // The key is parsed before its quests, so a key that isn't a UUID fails the whole
            // read.
            UUID player = player(entry.getKey());
            for (String quest : strings(entry.getKey(), entry.getValue())) {
                // learn raises the changed flag while loading; the saved call at the end clears
                // it.
                knowledge.learn(player, quest);
            }
        }
        for (Map.Entry<String, JsonElement> entry : entries(json, "groups")) {
            for (String quest : strings(entry.getKey(), entry.getValue())) {
                knowledge.learnGroup(entry.getKey(), quest);
            }
        }
        for (Map.Entry<String, JsonElement> entry : entries(json, "progress")) {
            UUID player = player(entry.getKey());
            // Each progress value has to be an object; a missing or null "done" or "tasks" inside
            // it reads as empty through strings.
            if (!entry.getValue().isJsonObject()) {
                throw new IOException("The progress of \"" + entry.getKey() + "\" in the knowledge isn't an object");
            }
            JsonObject progress = entry.getValue().getAsJsonObject();
            for (String quest : strings(entry.getKey(), progress.get("done"))) {
                knowledge.complete(player, quest);
            }
            for (String task : strings(entry.getKey(), progress.get("tasks"))) {
                knowledge.completeTask(player, task);
            }
        }

        // Only what has been changed after here is new
        knowledge.saved();
        return knowledge;
    }

    /**
     * A missing or null section counts as empty, but a section of any other type than an object is
     * an error.
     */
    private static Set<Map.Entry<String, JsonElement>> entries(JsonObject json, String name) throws IOException {
        JsonElement element = json.get(name);
        if (element == null || element.isJsonNull()) {
            return Set.of();
        }
        if (!element.isJsonObject()) {
            throw new IOException("\"" + name + "\" in the knowledge isn't an object");
        }
        return element.getAsJsonObject().entrySet();
    }

    private static UUID player(String id) throws IOException {
        try {
            return UUID.fromString(id);
        } catch (IllegalArgumentException e) {
            throw new IOException("\"" + id + "\" in the knowledge isn't a player UUID", e);
        }
    }

    /**
     * The TreeSet drops duplicates, so ["a","a"] loads one quest; owner only names the entry in
     * the error message.
     */
    private static Set<String> strings(String owner, JsonElement element) throws IOException {
        Set<String> values = new TreeSet<>();
        if (element == null || element.isJsonNull()) {
            return values;
        }
        if (!element.isJsonArray()) {
            throw new IOException("A list of \"" + owner + "\" in the knowledge isn't a list");
        }
        for (JsonElement value : element.getAsJsonArray()) {
            // Numbers and nested values are rejected too, so [1] is an error rather than the quest
            // "1".
            if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
                throw new IOException("A value of \"" + owner + "\" in the knowledge isn't a string");
            }
            values.add(value.getAsString());
        }
        return values;
    }
}
