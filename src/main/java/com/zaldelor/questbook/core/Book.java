package com.zaldelor.questbook.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The chapters and quests of a book, as read by {@link BookJson}. */
public final class Book {

    private final List<Chapter> chapters;
    private final Map<String, Chapter> chaptersById = new HashMap<>();
    private final Map<String, List<Quest>> questsByChapter = new LinkedHashMap<>();
    private final Map<String, Quest> questsById = new LinkedHashMap<>();
    private final Map<String, Quest> owners = new HashMap<>();
    private final List<Quest> quests;

    /** @param quests in book order; each names its chapter */
    public Book(List<Chapter> chapters, List<Quest> quests) {
        this.chapters = List.copyOf(chapters);
        for (Chapter chapter : chapters) {
            chaptersById.put(chapter.id, chapter);
            questsByChapter.put(chapter.id, new ArrayList<>());
        }
        for (Quest quest : quests) {
            questsByChapter.get(quest.chapter).add(quest);
        }
        for (List<Quest> list : questsByChapter.values()) {
            for (Quest quest : list) {
                questsById.put(quest.id, quest);
                for (String key : quest.unlocks) {
                    owners.put(key, quest);
                }
            }
        }
        questsByChapter.replaceAll((chapter, list) -> List.copyOf(list));
        this.quests = List.copyOf(questsById.values());
    }

    /** In book order. */
    public List<Chapter> chapters() {
        return chapters;
    }

    public Chapter chapter(String id) {
        return chaptersById.get(id);
    }

    /** Every quest, chapter by chapter in book order. */
    public List<Quest> quests() {
        return quests;
    }

    public List<Quest> quests(String chapterId) {
        return questsByChapter.getOrDefault(chapterId, List.of());
    }

    public Quest quest(String id) {
        return questsById.get(id);
    }

    /** The ids of every quest this one requires, directly or through others, each once. */
    public Set<String> before(Quest quest) {
        Set<String> before = new LinkedHashSet<>();
        Deque<String> open = new ArrayDeque<>(quest.requires);
        while (!open.isEmpty()) {
            String id = open.poll();
            Quest required = questsById.get(id);
            if (required != null && before.add(id)) {
                open.addAll(required.requires);
            }
        }
        return before;
    }

    /** The quest whose unlocks hold this key, or null. */
    public Quest ownerOf(String key) {
        return owners.get(key);
    }
}
