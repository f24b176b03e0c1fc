package com.zaldelor.questbook.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldelor.questbook.GameTest;
import com.zaldelor.questbook.network.MessageState;
import com.zaldelor.questbook.network.QuestBookNetwork;
import com.zaldelor.questbook.server.BookServer;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.jupiter.api.Test;

class TownsTest extends GameTest {

    /**
     * Changed by the test body while the running game may be querying the provider, hence
     * concurrent collections and a volatile flag.
     */
    private final Map<UUID, String> towns = new ConcurrentHashMap<>();
    private final Set<UUID> scientists = ConcurrentHashMap.newKeySet();
    private volatile boolean down;
    private EntityPlayerMP bob;

    /** A towns mod: Springfield, whose scientists research for it. */
    private final GroupProvider provider = new GroupProvider() {
        @Override
        public String groupOf(UUID player) {
            // Lets a test make every membership lookup fail, to check how the mod copes with a
            // provider that throws.
            if (down) {
                throw new IllegalStateException("the towns mod is down");
            }
            return towns.get(player);
        }

        @Override
        public String groupName(String group) {
            // Ignores its argument: every group is called Springfield.
            return "Springfield";
        }

        @Override
        public boolean mayResearch(UUID player, String group) {
            // Only the scientists set decides this; the group argument isn't consulted.
            return scientists.contains(player);
        }
    };

    /** Player, a scientist, and Bob, who isn't, both of town t1. */
    private void startInTown() throws Exception {
        // The game has to be running before Bob can join. The provider is installed last, once
        // both memberships and the scientist are in place.
        start();
        bob = join("Bob");
        towns.put(game.player.func_110124_au(), "t1");
        towns.put(bob.func_110124_au(), "t1");
        scientists.add(game.player.func_110124_au());
        QuestBookAPI.setGroupProvider(provider);
    }

    /**
     * The newest message on the channel for that player, assumed to be a state message; null if
     * nothing was sent yet.
     */
    private MessageState lastState(EntityPlayerMP player) {
        List<IMessage> sent = QuestBookNetwork.CHANNEL.sent.getOrDefault(player, List.of());
        return sent.isEmpty() ? null : (MessageState) sent.get(sent.size() - 1);
    }

    @Test
    void researchForTheTown() throws Exception {
        startInTown();
        play("/give Player questbook:research_pack 20 0");
        // Because Player is in a town and may research there, the research goes to t1, and
        // Player's own knowledge stays empty.
        assertTrue(play("/qb research research_chemistry").startsWith("Researched for the town Springfield: Chemistry.\n"));
        assertEquals(Set.of("research_chemistry"), QuestBookAPI.research("t1"));
        assertTrue(BookServer.get().knowledge().player(game.player.func_110124_au()).isEmpty());
        // Bob is in the same town, so his state carries the town's research, but he may not
        // research himself.
        MessageState bobs = lastState(bob);
        assertEquals(List.of("research_chemistry"), bobs.group);
        assertFalse(bobs.mayResearch, "Bob isn't a scientist");

        // With no scientists left, Player loses the right to research for the town and is sent the
        // refusal text instead.
        scientists.clear();
        assertEquals("Only the scientists and the mayor of Springfield research for the town. You use everything the town knows.\n",
                play("/qb research research_nuclear"));
    }

    @Test
    void teachWhatOneKnows() throws Exception {
        startInTown();
        play("/give Player questbook:research_pack 10 0", "/qb grant Player research_chemistry", "/qb grant Player research_nuclear");
        // Each attempt fails or succeeds for a different reason. Nuclear needs Chemistry first,
        // and Fusion was never researched by Player. Chemistry then succeeds, and repeating it is
        // refused. Nuclear is finally refused for lack of the other kind of pack.
        assertEquals("""
            The town must know these first: Chemistry.
            You can only teach the town what you researched yourself: Fusion.
            The town Springfield knows now: Chemistry.
            The town knows it already: Chemistry.
            Not enough packs: 2 chemistry (purple).
            """, play("/qb teach research_nuclear", "/qb teach research_fusion", "/qb teach research_chemistry",
                "/qb teach research_chemistry", "/qb teach research_nuclear"));
        // The pack count started at 10. Teaching Chemistry took a quarter of its cost of 8, which
        // is 2, leaving 8.
        assertEquals(8, game.player.field_71071_by.field_70462_a[0].field_77994_a, "a quarter of 8, rounded up");
    }

    @Test
    void theStateFollowsTheTown() throws Exception {
        // Bob is added to the town only after the provider is installed, so this checks that a
        // later membership change still reaches him within 40 ticks.
        start();
        bob = join("Bob");
        QuestBookAPI.setGroupProvider(provider);
        towns.put(bob.func_110124_au(), "t1");
        game.ticks(40);
        assertEquals("Springfield", lastState(bob).groupName);

        // A grant made through the API is sent straight on to the town's members. Deleting the
        // group clears its research, and the members are sent an empty list.
        assertTrue(QuestBookAPI.grant("t1", "research_chemistry"));
        assertEquals(List.of("research_chemistry"), lastState(bob).group);
        QuestBookAPI.groupDeleted("t1");
        assertEquals(Set.of(), QuestBookAPI.research("t1"));
        assertEquals(List.of(), lastState(bob).group);
    }

    @Test
    void aFailingProviderLeavesEveryoneWithoutATown() throws Exception {
        startInTown();
        // Once down, every call to groupOf throws, and Player is then treated as having no town.
        down = true;
        play("/give Player questbook:research_pack 8 0");
        // Chemistry is listed as open even though it was researched for the town earlier in setup,
        // which shows town knowledge isn't used while the provider fails.
        assertEquals("Basics: 1/1\nResearch: 0/5\n  Chemistry (research_chemistry)\n", play("/qb list"));
        // With no town, the research is personal: the reply has no "for the town" part.
        assertTrue(play("/qb research research_chemistry").startsWith("Researched: Chemistry.\n"));
    }

    @Test
    void theApiForOtherMods() throws Exception {
        // Before the game starts, the API answers without failing: nothing is known, nothing is
        // learnable, a grant returns false, and a quest's name is its id.
        assertEquals(Set.of(), QuestBookAPI.research("t1"));
        assertEquals(List.of(), QuestBookAPI.learnable("t1", List.of("research_chemistry")));
        assertFalse(QuestBookAPI.grant("t1", "research_chemistry"));
        assertEquals("research_chemistry", QuestBookAPI.questName("research_chemistry", "en_US"));

        start();
        assertFalse(QuestBookAPI.grant("t1", "research_nuclear"), "its earlier research is missing");
        assertTrue(QuestBookAPI.grant("t1", "research_chemistry"));
        assertEquals(Set.of("research_chemistry"), QuestBookAPI.research("t1"));
        // Of the three, only Nuclear is returned. Chemistry is already known, and Fusion still
        // needs Nuclear.
        assertEquals(List.of("research_nuclear"), QuestBookAPI.learnable("t1",
                List.of("research_chemistry", "research_nuclear", "research_fusion")));
        assertEquals("Химия", QuestBookAPI.questName("research_chemistry", "ru_RU"));
        // An unknown quest id comes back unchanged as its own name.
        assertEquals("nothing", QuestBookAPI.questName("nothing", "en_US"));
    }
}
