/*
 * Holds the client's copy of the book and of its own player's knowledge, filled from server
 * messages and read by the window, the tooltips and the open key. book() parses the book's JSON
 * into a Guide over the current knowledge. state() builds a new Knowledge from a state message
 * and, once a book exists, a new Guide over it. clear() empties everything on disconnect. Every
 * network callback passes its work to the game's func_152344_a as a lambda instead of changing
 * fields inline.
 */
package com.zaldelor.questbook.client;

import com.zaldelor.questbook.QuestBook;
import com.zaldelor.questbook.core.Access;
import com.zaldelor.questbook.core.Book;
import com.zaldelor.questbook.core.BookJson;
import com.zaldelor.questbook.core.Guide;
import com.zaldelor.questbook.core.InvalidBookException;
import com.zaldelor.questbook.core.Knowledge;
import com.zaldelor.questbook.core.Quest;
import com.zaldelor.questbook.core.Unlocks;
import com.zaldelor.questbook.network.MessageHello;
import com.zaldelor.questbook.network.MessageResearch;
import com.zaldelor.questbook.network.MessageState;
import com.zaldelor.questbook.network.QuestBookNetwork;

import cpw.mods.fml.common.registry.GameData;

import java.io.StringReader;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;

/** What this client knows, carried in from the server; the book window and the item tooltips read of it */
public final class ClientBook implements QuestBookNetwork.ClientSide {

    static final ClientBook INSTANCE = new ClientBook();

    /** This client's player in its own knowledge, which holds no one else's research */
    static final UUID ME = new UUID(0, 0);
    /**
     * The player's group is stored under this fixed key. access() passes it only while groupName
     * is non-null, so a null groupName makes group research count for nothing.
     */
    private static final String MY_GROUP = "group";

    private Guide guide;
    private Knowledge knowledge = new Knowledge();
    private /*nullable*/ String groupName;
    private int teachPercent;
    private boolean mayResearch = true;

    private ClientBook() {
    }

    @Override
    public void book(String json) {
        Minecraft.func_71410_x().func_152344_a(() -> {
            try {
                Book book = BookJson.read(new StringReader(json));
                // The teach percent is clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
                // Before any state message it is whatever field value is current, 0 at first.
                guide = new Guide(book, knowledge, Math.max(0, Math.min(100, teachPercent)));
            } catch (InvalidBookException e) {
                QuestBook.LOG.error("The book from the server can't be used: {}", e.getMessage());
                // A book that can't be read leaves guide null, so the open key does nothing and no
                // tooltip marks a lock. The hello is still sent afterwards.
                guide = null;
            }
            // answer with the client's language
            QuestBookNetwork.CHANNEL.sendToServer(new MessageHello(
                    Minecraft.func_71410_x().field_71474_y.field_74363_ab));
        });
    }

    @Override
    public void state(MessageState state) {
        Minecraft.func_71410_x().func_152344_a(() -> {
            // A fresh Knowledge is filled and swapped in whole, so anything missing from the
            // message is forgotten rather than merged with the old state.
            Knowledge updated = new Knowledge();
            for (String quest : state.personal)
                updated.learn(ME, quest);
            // Group research is stored only when the message names a group. With no group the list
            // is skipped.
            if (state.groupName != null)
                for (String quest : state.group)
                    updated.learnGroup(MY_GROUP, quest);
            for (String quest : state.done)
                updated.complete(ME, quest);
            for (String task : state.doneTasks)
                updated.completeTask(ME, task);
            knowledge = updated;
            groupName = state.groupName;
            mayResearch = state.mayResearch;
            teachPercent = Math.max(0, Math.min(100, state.teachPercent));
            // The Guide is rebuilt over the new knowledge and percent but keeps its book. Before a
            // book arrives, the state is only stored, and book() picks it up later.
            if (guide != null)
                guide = new Guide(guide.book(), knowledge, teachPercent);
        });
    }

    @Override
    public void open() {
        Minecraft.func_71410_x().func_152344_a(ClientBook::openWindow);
    }

    /** Opens the research in Towny Map's menu when it hosts it, else in a window of its own */
    static void openWindow() {
        // If Towny Map's menu is in use but TownyMenuLink.open returns false, the book still opens
        // in its own window.
        if (!ClientProxy.townyMenu || !TownyMenuLink.open())
            Minecraft.func_71410_x().func_147108_a(new GuiQuestBook());
    }

    Guide guide() {
        return guide;
    }

    Knowledge knowledge() {
        return knowledge;
    }

    Access access() {
        return knowledge.access(ME, groupName == null ? null : MY_GROUP);
    }

    String groupName() {
        return groupName;
    }

    boolean mayResearch() {
        // With no group the player may always research. Only a group's refusal blocks it.
        return groupName == null || mayResearch;
    }

    int teachPercent() {
        return teachPercent;
    }

    void research(Quest quest, boolean teach) {
        QuestBookNetwork.CHANNEL.sendToServer(new MessageResearch(quest.id, teach));
    }

    /** The quest that locks an item, if it is not yet researched */
    Quest lockedBy(ItemStack stack) {
        // No lock is shown while no book has arrived, or for an empty stack or one without an
        // item.
        if (guide == null || stack == null || stack.func_77973_b() == null)
            return null;
        // the item's registry name
        Object name = GameData.getItemRegistry().func_148750_c(stack.func_77973_b());
        if (name == null)
            return null;
        // The item is matched by its registry name together with the stack's func_77960_j value.
        return guide.lockedBy(access(), Arrays.asList(Unlocks.item(name.toString(), stack.func_77960_j())));
    }

    void clear() {
        // teachPercent is not reset here. A book arriving before the next state message is built
        // with its old value.
        guide = null;
        knowledge = new Knowledge();
        groupName = null;
        mayResearch = true;
        BookPage.INSTANCE.reset();
    }
}
