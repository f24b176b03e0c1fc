package com.zaldelor.questbook.api;

import com.zaldelor.questbook.core.Quest;
import com.zaldelor.questbook.server.BookServer;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * For the mods around the book: register the {@link GroupProvider} that tells the book about groups,
 * and ask what a group knows. Server side.
 */
public final class QuestBookAPI {

    /**
     * Volatile, so a provider set on one thread is seen by the server thread that reads it.
     */
    private static volatile GroupProvider groups;

    private QuestBookAPI() {
    }

    public static void setGroupProvider(GroupProvider provider) {
        groups = provider;
    }

    public static GroupProvider groupProvider() {
        return groups;
    }

    /**
     * Call this when a group stops existing - a town disbanded, a faction dissolved: its knowledge is
     * forgotten.
     */
    public static void groupDeleted(String group) {
        BookServer server = BookServer.get();
        // Without a running server the call does nothing.
        if (server != null)
            server.forgetGroup(group);
    }

    /** What a group has learned; read-only, may be empty */
    public static Set<String> research(String group) {
        BookServer server = BookServer.get();
        if (server == null || group == null)
            return Collections.emptySet();
        // A copy, wrapped read-only, so later learning does not change the set the caller holds.
        return Collections.unmodifiableSet(new LinkedHashSet<>(server.knowledge().group(group)));
    }

    /**
     * The quests a group may learn given the research it has; read-only, empty without a server.
     */
    public static List<String> learnable(String group, Collection<String> research) {
        BookServer server = BookServer.get();
        if (server == null)
            return Collections.emptyList();
        // With a server, the guide's list is wrapped read-only and is not copied.
        return Collections.unmodifiableList(server.guide().learnable(group, research));
    }

    /**
     * Grants a quest to a group out of the game; false without a server.
     */
    public static boolean grant(String group, String quest) {
        BookServer server = BookServer.get();
        return server != null && server.grantGroup(group, quest);
    }

    /**
     * The display name of a quest; the bare id when the quest is unknown.
     */
    public static String questName(String quest, String language) {
        BookServer server = BookServer.get();
        // A missing server, a null id and an unknown quest all return the id as given, null
        // included.
        Quest found = server == null || quest == null ? null : server.guide().book().quest(quest);
        return found == null ? quest : found.name(language);
    }
}
