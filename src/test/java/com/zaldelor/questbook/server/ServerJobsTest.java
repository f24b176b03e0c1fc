/*
 * Tests the server side of the quest book inside the running test game: reading questbook.cfg,
 * falling back to the default book, saving and reloading a world's knowledge, and remembering each
 * player's language. It also covers the /qb commands with their translated answers, operator
 * checks and tab completion, the rate limit on research requests from the window, and quests that
 * finish from what enters the inventory. QuestBookConfig holds its values in static fields that
 * outlive a test, so they are reset after each one. start(), play() and write() come from GameTest
 * and work on the game directory dir.
 */
package com.zaldelor.questbook.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldelor.questbook.GameTest;
import com.zaldelor.questbook.QuestBookConfig;
import com.zaldelor.questbook.core.Knowledge;
import com.zaldelor.questbook.core.KnowledgeFile;
import com.zaldelor.questbook.network.MessageResearch;
import com.zaldelor.questbook.network.QuestBookNetwork;

import cpw.mods.fml.common.registry.GameData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.minecraft.command.CommandBase;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ServerJobsTest extends GameTest {

    /** A new questbook.cfg takes the values loaded last as its defaults: the next game gets the mod's own. */
    @AfterEach
    void defaultSettings() {
        QuestBookConfig.teachPercent = 25;
        // 30 matches the default used below, where the test for the mod's settings shows 99999
        // being clamped.
        QuestBookConfig.saveSeconds = 30;
    }

    private String file(String path) throws Exception {
        return Files.readString(new File(dir, path).toPath(), StandardCharsets.UTF_8);
    }

    @Test
    void theModLoadsItsSettings() throws Exception {
        write("config/questbook.cfg", "general {\n    I:teachPercent=50\n    I:saveSeconds=99999\n}\n");
        start();

        assertEquals(50, QuestBookConfig.teachPercent);
        // A saveSeconds of 99999 is clamped to 3600.
        assertEquals(3600, QuestBookConfig.saveSeconds);
        // Settings missing from the file are written back with their defaults, creativeBypass
        // among them.
        assertTrue(file("config/questbook.cfg").contains("B:creativeBypass=true"));
        assertNotNull(GameData.getItemRegistry().func_82594_a("questbook:research_pack"));
        assertNotNull(QuestBookNetwork.client);
    }

    @Test
    void aWorldKeepsItsKnowledge() throws Exception {
        write("config/questbook.cfg", "general {\n    I:saveSeconds=1\n}\n");
        // A quest at x -1 makes this book invalid, so the default book is loaded in its place.
        write("config/questbook/book.json", "{\"chapters\": [{\"id\": \"a\", \"quests\": [{\"id\": \"q\", \"x\": -1}]}]}");
        start();
        assertEquals(BookServer.defaultBook(), file("config/questbook/book.default.json"));
        assertNotNull(BookServer.get().guide().book().quest("first_packs"), "the broken book.json gives way to the default");

        play("/qb grant Player research_chemistry");
        File saved = new File(dir, "saves/world/questbook/knowledge.json");
        // Waits at most 100 × 20 ms, two seconds in all, for the first save at the one-second
        // interval.
        for (int wait = 0; wait < 100 && !saved.isFile(); wait++) {
            Thread.sleep(20); // written on the save thread
        }
        assertTrue(file("saves/world/questbook/knowledge.json").contains("research_chemistry"), "saved within saveSeconds");
        game.stop();

        // A second start on the same world reads the saved file back, so the grant survives.
        start();
        assertTrue(BookServer.get().knowledge().player(game.player.func_110124_au()).contains("research_chemistry"));
        game.stop();

        // This file fails to load, as the renamed copy below shows. The world starts with no
        // players, and exactly one knowledge.json.broken- copy is kept.
        write("saves/world/questbook/knowledge.json", "{\"players\": []}");
        start();
        assertTrue(BookServer.get().knowledge().players().isEmpty());
        assertEquals(1, new File(dir, "saves/world/questbook").list((d, name) -> name.startsWith("knowledge.json.broken-")).length);
    }

    @Test
    void aChangeMadeWhileSavingIsSavedNextTime() throws Exception {
        Knowledge knowledge = new Knowledge();
        UUID player = UUID.randomUUID();
        // The error handler ignores failures, so only the read-back assertions decide the outcome.
        try (KnowledgeFile store = new KnowledgeFile(new File(dir, "knowledge.json"), e -> { })) {
            for (int i = 0; i < 200; i++) {
                String quest = "q" + i;
                // Each round marks a change, then learns a quest on another thread while a save
                // runs. If the save ran before the learn landed, the second save, after join, must
                // still write it. So the change must not be lost to a save that was already
                // running.
                knowledge.markChanged();
                Thread learner = new Thread(() -> knowledge.learn(player, quest));
                learner.start();
                store.saveNow(knowledge);
                learner.join();
                store.saveNow(knowledge);
                assertTrue(store.read().player(player).contains(quest), quest + " saved");
            }
        }
    }

    @Test
    void aPlayerJoinsAndLeaves() throws Exception {
        start();
        game.client.field_71474_y.field_74363_ab = "en_US";
        BookServer server = BookServer.get();
        assertEquals("en_US", server.language(game.player), "the client answered the book with its language");

        game.server.logout(game.player);
        // After logout the server no longer has the player's language and answers with ru_RU.
        assertEquals("ru_RU", server.language(game.player), "forgotten on leaving");
    }

    @Test
    void listShowsEachChapter() throws Exception {
        start();
        // In the default book, Basics has one quest and Research five, none of them done. Only
        // Basics lists a quest below its heading here.
        assertEquals("Basics: 0/1\n  First packs (first_packs)\nResearch: 0/5\n", play("/qb list"));
    }

    @Test
    void researchAnswersEveryOutcomeInTheLanguage() throws Exception {
        start();
        assertEquals("""
            The book has no quest nothing.
            The quest "First packs" has nothing to research.
            Do these quests first: First packs.
            Only a resident of a town can teach it.
            """, play("/qb research nothing", "/qb research first_packs", "/qb research research_chemistry",
                "/qb teach research_chemistry"));

        // Metadata 0 is the production pack. Researching chemistry uses 8 of the 9, leaving 1 in
        // the first slot.
        play("/give Player questbook:research_pack 9 0");
        assertTrue(play("/qb research research_chemistry").endsWith("Researched: Chemistry.\nQuest done: Chemistry.\n"));
        assertEquals(1, game.player.field_71071_by.field_70462_a[0].field_77994_a);
        // The missing counts for nuclear are taken against the single production pack left and the
        // chemistry packs held.
        assertEquals("Researched already: Chemistry.\nNot enough packs: 11 production (red), 8 chemistry (purple).\n",
                play("/qb research research_chemistry", "/qb research research_nuclear"));

        game.client.field_71474_y.field_74363_ab = "xx_XX";
        game.server.logout(game.player);
        game.server.login(game.player);
        // Logging out and in again sends the client's language anew. xx_XX is no language the mod
        // knows, so the answer comes in Russian.
        assertEquals("Уже исследовано: Химия.\n", play("/qb research research_chemistry"));
    }

    @Test
    void theWindowsRequestsAreRateLimited() throws Exception {
        start();
        game.player.chat.clear();
        for (int i = 0; i < 20; i++) {
            QuestBookNetwork.CHANNEL.sendToServer(new MessageResearch("nothing", false));
        }
        game.ticks(1);
        // the hello at joining took one of the burst, and a token may have come back since
        int answered = game.player.chat.size();
        // Twenty requests in one tick are answered only up to the burst size. The join message had
        // already spent one token, and one may have been refilled since.
        assertTrue(answered >= QuestBookConfig.requestBurst - 1 && answered <= QuestBookConfig.requestBurst, answered + " answers");
    }

    @Test
    void questsFinishFromTheInventory() throws Exception {
        bookWith("{\"id\": \"steel\", \"x\": 1, \"tasks\": [{\"ore\": \"ingotSteel\", \"count\": 3}]}");
        start();
        // Four production packs entering the inventory finish First packs at once, and the server
        // plays the level-up sound.
        assertEquals("Given [Production Research Pack] * 4 to Player\nQuest done: First packs.\n",
                play("/give Player questbook:research_pack 4 0"));
        assertEquals(List.of("random.levelup"), game.player.field_70170_p.sounds);
        assertEquals("Given [item.ingot_steel.name] * 2 to Player\n", play("/give Player hbm:item.ingot_steel 2"));
        // The steel quest needs 3 steel ingots. Two are not enough, and the third ingot finishes
        // it.
        assertTrue(play("/give Player hbm:item.ingot_steel").endsWith("Quest done: steel.\n"));
    }

    @Test
    void operatorCommands() throws Exception {
        start();
        BookServer server = BookServer.get();
        String id = game.player.func_110124_au().toString();
        // grant refuses a quest with no research, so complete has to be used for first_packs.
        // revoke accepts the player's UUID as well as the name. reset clears both research and
        // progress, which the next two assertions check.
        assertEquals("""
            Done: grant Player research_chemistry
            Nothing changed: grant Player research_chemistry
            first_packs has no research; use complete or uncomplete
            Done: complete Player first_packs
            Quest done: Chemistry.
            Done: grantgroup town research_nuclear
            Done: revokegroup town research_nuclear
            Done: revoke %s research_chemistry
            Done: uncomplete Player first_packs
            Reset the research and progress of Player
            """.formatted(id), play("/qb grant Player research_chemistry", "/qb grant Player research_chemistry",
                "/qb grant Player first_packs", "/qb complete Player first_packs", "/qb grantgroup town research_nuclear",
                "/qb revokegroup town research_nuclear", "/qb revoke " + id + " research_chemistry",
                "/qb uncomplete Player first_packs", "/qb reset Player"));
        assertTrue(server.knowledge().groups().isEmpty());
        assertTrue(server.knowledge().playersWithProgress().isEmpty());

        write("config/questbook/book.json", "{\"chapters\": [{\"id\": \"a\", \"quests\": [{\"id\": \"q\", \"requires\": [\"z\"]}]}]}");
        // A book whose quest requires an unknown quest is rejected on reload and the old book is
        // kept.
        assertTrue(play("/qb reload").endsWith("can't be used, the old book stays:\n  quest q: requires z, which the book doesn't have\n"));
        assertNotNull(server.guide().book().quest("first_packs"));
        write("config/questbook/book.json", "{\"chapters\": [{\"id\": \"a\", \"quests\": [{\"id\": \"q\"}]}]}");
        assertTrue(play("/qb reload").contains(": 1 quests\n"));

        // At operator level 0 the same command is refused.
        game.player.operatorLevel = 0;
        assertEquals("Only operators can do that\n", play("/qb grant Player q"));
    }

    @Test
    void tabCompletion() throws Exception {
        start();
        CommandBase command = game.server.command("qb");
        EntityPlayerMP other = join("Zed");

        // reset is offered to an operator only. Zed, who joined without operator rights, gets only
        // research.
        assertEquals(List.of("research", "reset"), command.func_71516_a(game.player, new String[] {"res"}));
        assertEquals(List.of("research"), command.func_71516_a(other, new String[] {"res"}));
        // After the research subcommand, only quests with research are offered, in the book's
        // order.
        assertEquals(List.of("research_chemistry", "research_nuclear", "research_fusion", "research_space", "research_military"),
                command.func_71516_a(game.player, new String[] {"research", ""}));
        assertEquals(List.of("first_packs"), command.func_71516_a(game.player, new String[] {"complete", "Player", "f"}));
        // Player names are completed too, so "z" matches Zed.
        assertEquals(List.of("Zed"), command.func_71516_a(game.player, new String[] {"grant", "z"}));
    }
}
