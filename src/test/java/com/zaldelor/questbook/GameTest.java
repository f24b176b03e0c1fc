package com.zaldelor.questbook;

import com.zaldelor.questbook.api.QuestBookAPI;
import com.zaldelor.questbook.server.BookServer;

import game.Singleplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.world.World;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** A new game folder, with the example playing the game's part; what it prints is kept. */
public abstract class GameTest {

    @TempDir
    protected File dir;
    protected Singleplayer game;
    /**
     * Everything the game prints piles up here; read is how many characters play has already
     * handed back.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private int read;

    /** Loads the mods, starts the world and logs Player in. */
    protected Singleplayer start(Class<?>... otherMods) throws Exception {
        game = new Singleplayer(dir, new PrintStream(printed, true, StandardCharsets.UTF_8), otherMods);
        game.start();
        return game;
    }

    @AfterEach
    void stopGame() throws Exception {
        // No server means start was never called, or the test stopped the game itself.
        if (BookServer.get() != null) {
            game.stop();
        }
        // The provider is static, so it is cleared to keep it out of the next test.
        QuestBookAPI.setGroupProvider(null);
    }

    /** Plays the lines, a second of game time after each; answers what was printed. */
    protected String play(String... lines) throws Exception {
        for (String line : lines) {
            game.line(line);
        }
        // The whole buffer is decoded on every call and only what follows the last call is
        // returned, so "" means nothing new was printed.
        String all = printed.toString(StandardCharsets.UTF_8);
        String added = all.substring(read);
        read = all.length();
        return added;
    }

    /** Writes config/questbook/book.json: the default book with this quest added to its first chapter. */
    protected void bookWith(String quest) throws IOException {
        // The quest goes before the first existing quest. This needs the default book to hold
        // "quests": [ with exactly that spacing and a non-empty first list. The quest is a regex
        // replacement, so $ or \ in it would be read specially.
        write("config/questbook/book.json", BookServer.defaultBook().replaceFirst("\"quests\": \\[", "\"quests\": [" + quest + ","));
    }

    protected void write(String path, String text) throws IOException {
        File file = new File(dir, path);
        // Creates config/questbook and any other missing folders.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Another player online, without a client in this process. */
    protected EntityPlayerMP join(String name) {
        EntityPlayerMP other = new EntityPlayerMP(new World(false, 0), UUID.randomUUID(), name, new InventoryPlayer());
        game.server.login(other);
        return other;
    }
}
