package com.zaldelor.questbook.server;

import com.zaldelor.questbook.QuestBook;
import com.zaldelor.questbook.QuestBookConfig;
import com.zaldelor.questbook.api.GroupProvider;
import com.zaldelor.questbook.api.QuestBookAPI;
import com.zaldelor.questbook.core.Access;
import com.zaldelor.questbook.core.Book;
import com.zaldelor.questbook.core.BookJson;
import com.zaldelor.questbook.core.Guide;
import com.zaldelor.questbook.core.InvalidBookException;
import com.zaldelor.questbook.core.KeyCheck;
import com.zaldelor.questbook.core.Knowledge;
import com.zaldelor.questbook.core.KnowledgeFile;
import com.zaldelor.questbook.core.Pack;
import com.zaldelor.questbook.core.Quest;
import com.zaldelor.questbook.core.RequestLimit;
import com.zaldelor.questbook.core.Result;
import com.zaldelor.questbook.item.PlayerItems;
import com.zaldelor.questbook.network.MessageBook;
import com.zaldelor.questbook.network.MessageOpen;
import com.zaldelor.questbook.network.MessageState;
import com.zaldelor.questbook.network.QuestBookNetwork;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumChatFormatting;

/**
 * Everything the server knows about books: the one that is used {@link #guide} and what the players
 * and towns of the world know {@link #knowledge}. One living per world, created when a world starts
 * and dropped when it stops.
 *
 * <p>Requests of players are queued and run on the server thread in {@link #tick()}. It also sends
 * players their state and watches their towns.</p>
 */
public final class BookServer implements QuestBookNetwork.ServerSide {

    /** The book that is packaged with the mod. */
    public static final String DEFAULT_BOOK = "/assets/questbook/book.json";

    /** Where the copy of the default book lies for the one who wants to edit it. */
    public static final String DEFAULT_BOOK_COPY = "book.default.json";

    /** The granularity of time checks, in ticks; a player meets a freshly found quest within it. */
    private static final int CHECK_TICKS = 20;

    /** The limit on the length of a language code that may be written on the server. */
    private static final int MAX_LANGUAGE = 16;

    /** The smallest span between two warnings about excessive requests of one player. */
    private static final long WARN_EVERY = 60000L;

    /** The one living at the moment, {@code null} between worlds. */
    private static volatile BookServer instance;

    private final File bookFile;

    private final KnowledgeFile store;

    /** The researches of the world. */
    private final Knowledge knowledge;

    /** The game the book is checked against. */
    private final KeyCheck.Game game;

    /** A volatile reference: it is replaced with the whole book when it is reloaded. */
    private volatile Guide guide;

    /** The text of the book as it was read from the file or as it was taken from the jar. */
    private volatile String bookJson;

    /** The problems found when the book was last checked against the game. */
    private volatile List<String> keyProblems = List.of();

    /** The languages of the players, remembered while they are in the world. */
    private final Map<UUID, String> languages = new ConcurrentHashMap<>();

    /** The towns of the players as last sent to them, to notice when the town of a player changes. */
    private final Map<UUID, String> groups = new ConcurrentHashMap<>();

    /**
     * Filled by hello and research from the network side and drained only by runTasks, which tick
     * and stop call. Changes to languages and to the knowledge made for those requests therefore
     * happen in runTasks.
     */
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** The limit on the rate of requests of one player. */
    private final RequestLimit requests =
            new RequestLimit(QuestBookConfig.requestsPerSecond, QuestBookConfig.requestBurst);

    /** When a player was last warned about excessive requests; one notice per minute is enough. */
    private final Map<UUID, Long> warned = new ConcurrentHashMap<>();

    /** Whether the group provider once failed, to write one line about it and not one per player. */
    private boolean groupProviderFailed;

    /**
     * Counts calls of tick. With CHECK_TICKS 20, quests are checked every 20 ticks and towns every
     * 40.
     */
    private int ticks;

    private BookServer(File bookFile, KnowledgeFile store, Loaded book, Knowledge knowledge,
                       KeyCheck.Game game) {
        this.bookFile = bookFile;
        this.store = store;
        this.knowledge = knowledge;
        this.game = game;
        this.bookJson = book.json;
        // The guide is built over the same Knowledge object that reloadBook reuses, so a reload
        // keeps all research.
        this.guide = new Guide(book.book, knowledge, QuestBookConfig.teachPercent);
    }

    /** The book of the file and its text (which is sent to the players as it is). */
    private record Loaded(Book book, String json) {
    }

    /** The living server-side of the mod, if any right now. */
    public static BookServer get() {
        // Null between worlds; callers must check.
        return instance;
    }

    /**
     * Starts the book server of the world. The book is either a file of the config directory or the
     * one packaged with the mod; the researches are read from the file of the world.
     *
     * @param configDir the config directory of the game
     * @param worldDir  the directory of the world
     */
    public static void start(File configDir, File worldDir, KeyCheck.Game game) {
        File bookFile = new File(configDir, "questbook/book.json");
        // Save failures are only logged; the next save writes again.
        KnowledgeFile store = new KnowledgeFile(new File(worldDir, "questbook/knowledge.json"),
                e -> QuestBook.LOG.error("Could not save the knowledge of QuestBook, the next save tries again", e));

        // A copy of the default book lies next to our book, to be edited; it is rewritten if it
        // differs from the one packaged with the mod.
        writeDefaultCopy(new File(bookFile.getParentFile(), DEFAULT_BOOK_COPY));

        // If the packaged book is broken this throws before instance is set, so a failed start
        // leaves no half-built server published.
        Loaded book = loadBook(bookFile);
        BookServer server = new BookServer(bookFile, store, book, loadKnowledge(store), game);
        instance = server;
        QuestBookNetwork.server = server;
        QuestBook.LOG.info("QuestBook: {} chapters with {} quests, {} players with research, {} with progress, {} towns",
                book.book.chapters().size(), book.book.quests().size(),
                server.knowledge.players().size(), server.knowledge.playersWithProgress().size(),
                server.knowledge.groups().size());
        // Runs after the server is published and never throws out of start.
        server.checkKeys();
    }

    /**
     * The book of the config file or the default one if there is no file or it is not good.
     */
    private static Loaded loadBook(File bookFile) {
        // An unreadable file is logged by readBookFile and an invalid one here; both fall back to
        // the packaged book.
        if (bookFile.isFile()) {
            String json = readBookFile(bookFile);
            if (json != null) {
                try {
                    Book book = BookJson.read(new StringReader(json));
                    QuestBook.LOG.info("QuestBook uses the book of {}", bookFile);
                    return new Loaded(book, json);
                } catch (InvalidBookException e) {
                    QuestBook.LOG.error("{} can't be used, the default book is used instead:", bookFile);
                    for (String problem : e.problems()) {
                        QuestBook.LOG.error("  {}", problem);
                    }
                }
            }
        }
        String json = defaultBook();
        try {
            return new Loaded(BookJson.read(new StringReader(json)), json);
        } catch (InvalidBookException e) {
            // The packaged book has nothing to fall back to, so a broken one stops the start.
            throw new IllegalStateException("The default book of QuestBook is broken: " + e.getMessage(), e);
        }
    }

    /** Saves the researches and forgets the living server: the world is no more. */
    public static void stop() {
        BookServer server = instance;
        if (server == null) {
            return;
        }
        // Queued requests run before the final save, so their changes are written.
        server.runTasks();
        try {
            // A failed save is logged, and the store is still closed below.
            server.store.saveNow(server.knowledge);
        } catch (IOException e) {
            QuestBook.LOG.error("Could not save {}", server.store.file(), e);
        }
        server.store.close();
        // Cleared only after the final save, so get() still returns this server during it.
        instance = null;
        QuestBookNetwork.server = null;
    }

    private static String readBookFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            QuestBook.LOG.error("Could not read {}", file, e);
            return null;
        }
    }

    /** Writes the copy only when there is none yet or it differs from the one packaged with the mod. */
    private static void writeDefaultCopy(File file) {
        byte[] book = defaultBook().getBytes(StandardCharsets.UTF_8);
        try {
            // Byte comparison; any edit to the copy is overwritten on the next start.
            if (file.isFile() && Arrays.equals(Files.readAllBytes(file.toPath()), book)) {
                return;
            }
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), book);
        } catch (IOException e) {
            QuestBook.LOG.error("Could not write {}", file, e);
        }
    }

    /** The packaged book as text. */
    public static String defaultBook() {
        try (InputStream in = BookServer.class.getResourceAsStream(DEFAULT_BOOK)) {
            if (in == null) {
                throw new IllegalStateException("The jar of QuestBook has no " + DEFAULT_BOOK);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
            // Decoded as UTF-8, matching the bytes writeDefaultCopy compares and writes.
            return bytes.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the default book of QuestBook", e);
        }
    }

    /** Checks the things of the book against the game and replaces {@link #keyProblems}. */
    private void checkKeys() {
        List<String> problems;
        try {
            problems = KeyCheck.problems(guide.book(), game);
        } catch (RuntimeException e) {
            QuestBook.LOG.error("Could not check the book against the game", e);
            // A failing check counts as no problems and replaces the earlier list, so start and
            // reload never fail here.
            problems = List.of();
        }
        this.keyProblems = problems;
        if (!problems.isEmpty()) {
            QuestBook.LOG.warn("{} things in the book open nothing, can't be locked or can't be done:", problems.size());
            for (String problem : problems) {
                QuestBook.LOG.warn("  {}", problem);
            }
        }
    }

    /** The problems of the book against the game (checked on the start and on reload). */
    public List<String> keyProblems() {
        return keyProblems;
    }

    /**
     * The researches from the file of the world. If the file is broken it is not allowed to kill
     * the world: it is moved aside and the book starts over.
     */
    private static Knowledge loadKnowledge(KnowledgeFile store) {
        try {
            return store.read();
        } catch (IOException e) {
            File file = store.file();
            // The millisecond suffix keeps each broken file apart, e.g.
            // knowledge.json.broken-<millis>.
            File broken = new File(file.getPath() + ".broken-" + System.currentTimeMillis());
            QuestBook.LOG.error("Could not read {}, it is moved to {} and the book starts over",
                    file, broken, e);
            // renameTo reports failure by returning false; the world still starts with empty
            // knowledge.
            if (!file.renameTo(broken)) {
                QuestBook.LOG.error("Could not move {} to {}", file, broken);
            }
            return new Knowledge();
        }
    }

    /** Saves the researches as soon as convenient (to be called right after a change in them). */
    public void save() {
        // Deferred; tick also saves every saveSeconds.
        store.saveLater(knowledge);
    }

    // Tasks and check of time //

    /**
     * To be called every tick on the server thread: runs the tasks and, every second of the game,
     * checks the quests of players.
     */
    public void tick() {
        // Requests queued since the last tick run before this tick's checks.
        runTasks();

        ticks++;
        if (ticks % CHECK_TICKS == 0) {
            for (EntityPlayerMP player : onlinePlayers()) {
                checkQuests(player);
            }
        }
        // saveSeconds must be positive; zero makes this throw an ArithmeticException on every
        // tick. For example, saveSeconds 30 saves every 600 ticks.
        if (ticks % (20 * QuestBookConfig.saveSeconds) == 0) {
            save();
        }
        if (ticks % (CHECK_TICKS * 2) == 0) {
            checkGroups();
        }
    }

    private void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            // A failing task is logged and the rest still run. A task queued while draining is
            // picked up by the same loop.
            try {
                task.run();
            } catch (RuntimeException e) {
                QuestBook.LOG.error("A QuestBook task failed", e);
            }
        }
    }

    // The data //

    public Guide guide() {
        return guide;
    }

    public Knowledge knowledge() {
        return knowledge;
    }

    public File bookFile() {
        return bookFile;
    }

    /**
     * Reads the book of the file again (or the default one if there is no file) and, if it is good,
     * sends it to the players. Otherwise nothing changes and the problems are returned.
     *
     * @return the problems the book has; an empty list means that it was used
     */
    public List<String> reloadBook() {
        // An existing but unreadable file gives null and is reported; only a missing file falls
        // back to the packaged book.
        String json = bookFile.isFile() ? readBookFile(bookFile) : defaultBook();
        if (json == null) {
            return List.of("Could not read " + bookFile);
        }
        // Nothing is replaced until the text parses, so a bad file leaves the running book and its
        // players untouched.
        Book book;
        try {
            book = BookJson.read(new StringReader(json));
        } catch (InvalidBookException e) {
            return e.problems();
        }
        this.guide = new Guide(book, knowledge, QuestBookConfig.teachPercent);
        this.bookJson = json;
        checkKeys();
        for (EntityPlayerMP player : onlinePlayers()) {
            // Players get the same raw text that joined sends, not a re-serialized book.
            QuestBookNetwork.CHANNEL.sendTo(new MessageBook(json), player);
            sendState(player);
        }
        return List.of();
    }

    // The towns //

    /**
     * @param player the id of a player
     * @return the id of the town of the player or {@code null} if he has none or there are no towns
     */
    public String groupOf(UUID player) {
        GroupProvider provider = QuestBookAPI.groupProvider();
        if (provider == null) {
            return null;
        }
        try {
            return provider.groupOf(player);
        } catch (RuntimeException e) {
            // One flag is shared by groupOf, mayResearch and groupAt and is never reset. The first
            // failure of any of them is logged, and later failures are silent for the life of this
            // server.
            if (!groupProviderFailed) {
                groupProviderFailed = true;
                QuestBook.LOG.error("The group provider of QuestBook failed, players count as without a town", e);
            }
            return null;
        }
    }

    /**
     * Whether a player may research for his town.
     *
     * @param player the id of a player
     * @param group  its town or {@code null}
     * @return {@code true} also when there is no provider, no town or the provider fails
     */
    public boolean mayResearch(UUID player, String group) {
        GroupProvider provider = QuestBookAPI.groupProvider();
        if (provider == null || group == null) {
            // No provider or no town means research is allowed.
            return true;
        }
        try {
            return provider.mayResearch(player, group);
        } catch (RuntimeException | LinkageError e) {
            if (!groupProviderFailed) {
                groupProviderFailed = true;
                QuestBook.LOG.error("The group provider of QuestBook failed, players research for their town as before", e);
            }
            return true;
        }
    }

    /** The name of the town as the provider shows it, or its id if there is none. */
    public String groupName(String group) {
        GroupProvider provider = QuestBookAPI.groupProvider();
        String name = null;
        if (provider != null && group != null) {
            try {
                name = provider.groupName(group);
            } catch (RuntimeException ignored) {
            }
        }
        // A null or failing name falls back to the id; a null group gives null.
        return name != null ? name : group;
    }

    /**
     * @param dimension the dimension the land stands in
     * @param x         the coordinate of the land
     * @param z         the coordinate of the land
     * @return the town which owns that land or {@code null} if there is none, the wilderness can't
     * be owned
     */
    public String groupAt(int dimension, int x, int y, int z) {
        GroupProvider provider = QuestBookAPI.groupProvider();
        if (provider == null) {
            return null;
        }
        try {
            return provider.groupAt(dimension, x, y, z);
        } catch (RuntimeException e) {
            if (!groupProviderFailed) {
                groupProviderFailed = true;
                QuestBook.LOG.error("The group provider of QuestBook failed, land counts as the wilderness", e);
            }
            return null;
        }
    }

    /**
     * @param dimension the dimension the place stands in
     * @param x         the coordinate of the place
     * @param y         the coordinate of the place
     * @param z         the coordinate of the place
     * @param keys      the group ids of what is taken or where it is put
     * @return the quest which guards the place not for its town, or {@code null} when it is fine
     * @see Guide#lockedForGroup(String, Collection)
     */
    public Quest lockedAt(int dimension, int x, int y, int z, Collection<String> keys) {
        // Read once so that both lookups use the same book, even if reloadBook swaps the guide in
        // between.
        Guide current = guide;
        // If the thing does not stand under any lock at all there is no need to ask the land too.
        if (current.lockedForGroup(null, keys) == null) {
            return null;
        }
        return current.lockedForGroup(groupAt(dimension, x, y, z), keys);
    }

    // The player-centered side //

    /**
     * What a player knows, by himself and through his town.
     *
     * @param player the player
     * @return his access
     */
    public Access access(EntityPlayer player) {
        return knowledge.access(player.func_110124_au(), groupOf(player.func_110124_au()));
    }

    /**
     * The quest which locks the given things for a player. Players in creative mode pass when
     * {@link QuestBookConfig#creativeBypass} is on.
     *
     * @param player the player
     * @param keys   the group ids of what is taken or where it is put
     * @return the quest or {@code null} when it is fine
     * @see Guide#lockedBy(Access, Collection)
     */
    public Quest lockedBy(EntityPlayer player, Collection<String> keys) {
        // A null player is never locked; creative players pass only with creativeBypass on.
        if (player == null || (QuestBookConfig.creativeBypass && player.field_71075_bZ.field_75098_d)) {
            return null;
        }
        return guide.lockedBy(access(player), keys);
    }

    /**
     * Tells a player that he may not do something for the sake of the quest which guards the thing.
     *
     * @param player the player
     * @param quest  its quest
     * @param recipe {@code true} to tell about a recipe
     */
    public void tellLocked(EntityPlayer player, Quest quest, boolean recipe) {
        String language = language(player);
        Messages.send(player, language, EnumChatFormatting.RED,
                recipe ? Messages.Text.LOCKED_RECIPE : Messages.Text.LOCKED, quest.name(language));
    }

    /**
     * @param player the player
     * @return the language in which he asked to be spoken to
     */
    public String language(EntityPlayer player) {
        // "ru_RU" is used until hello is handled and again after left.
        return languages.getOrDefault(player.func_110124_au(), "ru_RU");
    }

    // Enters of the game and commands //

    @Override
    public void hello(EntityPlayerMP player, String language) {
        // Too long language codes are dropped; the language is stored on the server thread.
        if ((language != null && language.length() > MAX_LANGUAGE) || !accept(player)) {
            // The length test comes first and short-circuits, so an over-long language code is
            // dropped without using up one of the player's allowed requests.
            return;
        }
        // A null or empty code is stored as "ru_RU"; the put runs on the server thread.
        tasks.add(() -> languages.put(player.func_110124_au(),
                language == null || language.isEmpty() ? "ru_RU" : language));
    }

    @Override
    public void research(EntityPlayerMP player, String quest, boolean teach) {
        // Empty, null or over-100-character ids are rejected before accept, so they don't count
        // against the rate limit; ids that pass are researched later on the server thread.
        if (quest == null || quest.isEmpty() || quest.length() > 100 || !accept(player)) {
            return;
        }
        tasks.add(() -> {
            // The player may have left or died between queuing and running.
            if (player.field_71135_a == null || player.field_70128_L) {
                return;
            }
            research(player, player, quest, teach);
        });
    }

    /**
     * Drops the requests of a player who asks too often, warning in the log at most once per
     * {@link #WARN_EVERY}.
     *
     * @return {@code true} if the request may proceed
     */
    private boolean accept(EntityPlayerMP player) {
        UUID id = player.func_110124_au();
        // The rate limit uses nanoTime, which is monotonic; warnings use wall-clock milliseconds.
        if (requests.allow(id, System.nanoTime())) {
            return true;
        }
        long now = System.currentTimeMillis();
        Long last = warned.get(id);
        // For example, a drop at 0 s logs, a drop at 30 s is silent, and a drop at 61 s logs
        // again.
        if (last == null || now - last > WARN_EVERY) {
            warned.put(id, now);
            QuestBook.LOG.warn("{} sends too many requests to QuestBook, some are dropped", player.func_70005_c_());
        }
        return false;
    }

    /**
     * Researches or teaches a quest for a player and tells the outcome in his language.
     *
     * @param player  the player who does it (the one whom everything concerns)
     * @param replyTo  the one every answer is sent to (it may be the console)
     * @param questId  the id of the quest
     * @param teach   {@code true} to teach the quest to the town instead of researching it
     * @return the result
     */
    public Result research(EntityPlayerMP player, ICommandSender replyTo, String questId, boolean teach) {
        UUID id = player.func_110124_au();
        String group = groupOf(id);
        // Without a town the player is allowed without asking the provider.
        boolean allowed = group == null || mayResearch(id, group);
        Result result = teach
                ? guide.teach(id, group, allowed, questId, new PlayerPacks(player))
                : guide.research(id, group, allowed, questId, new PlayerPacks(player));

        String language = language(player);
        // An unknown quest is named by the raw id.
        String name = result.quest() == null ? questId : result.quest().name(language);
        switch (result.outcome()) {
            case DONE -> {
                if (teach) {
                    Messages.send(replyTo, language, EnumChatFormatting.GREEN,
                            Messages.Text.TAUGHT, name, groupName(group));
                } else if (group != null) {
                    Messages.send(replyTo, language, EnumChatFormatting.GREEN,
                            Messages.Text.RESEARCHED_FOR_TOWN, name, groupName(group));
                } else {
                    Messages.send(replyTo, language, EnumChatFormatting.GREEN,
                            Messages.Text.RESEARCHED, name);
                }
                // New knowledge may complete quests, so they are checked again. checkQuests sends
                // state only on a change, so sendState follows unconditionally.
                checkQuests(player);
                sendState(player);
                if (group != null) {
                    // Town mates are found by a fresh groupOf, not the cached groups, because the
                    // town's knowledge changed for them too.
                    for (EntityPlayerMP other : onlinePlayers()) {
                        if (other != player && group.equals(groupOf(other.func_110124_au()))) {
                            sendState(other);
                        }
                    }
                }
            }
            case UNKNOWN_QUEST -> Messages.send(replyTo, language, EnumChatFormatting.RED,
                    Messages.Text.UNKNOWN_QUEST, questId);
            case NOT_RESEARCH -> Messages.send(replyTo, language, EnumChatFormatting.YELLOW,
                    Messages.Text.NOT_RESEARCH, name);
            case ALREADY_KNOWN -> Messages.send(replyTo, language, EnumChatFormatting.YELLOW,
                    teach ? Messages.Text.TOWN_KNOWS : Messages.Text.ALREADY_KNOWN, name);
            case MISSING_REQUIREMENTS -> {
                List<String> names = new ArrayList<>();
                for (String required : result.missingQuests()) {
                    // Required quests missing from the book are shown by id.
                    Quest requiredQuest = guide.book().quest(required);
                    names.add(requiredQuest == null ? required : requiredQuest.name(language));
                }
                Messages.send(replyTo, language, EnumChatFormatting.RED,
                        teach ? Messages.Text.TOWN_MISSING : Messages.Text.MISSING_REQUIREMENTS,
                        String.join(", ", names));
            }
            case NOT_ENOUGH_PACKS -> {
                List<String> missing = new ArrayList<>();
                for (Map.Entry<Pack, Integer> entry
                        : result.missingPacks().entrySet()) {
                    // Each entry reads as count then pack name, e.g. "3 " followed by the pack
                    // name.
                    missing.add(entry.getValue() + " " + Messages.packName(language, entry.getKey()));
                }
                Messages.send(replyTo, language, EnumChatFormatting.RED,
                        Messages.Text.NOT_ENOUGH_PACKS, String.join(", ", missing));
            }
            case NO_GROUP -> Messages.send(replyTo, language, EnumChatFormatting.RED, Messages.Text.NO_TOWN);
            case NOT_KNOWN_PERSONALLY -> Messages.send(replyTo, language, EnumChatFormatting.RED,
                    Messages.Text.NOT_KNOWN_PERSONALLY, name);
            case NOT_ALLOWED -> Messages.send(replyTo, language, EnumChatFormatting.RED,
                    Messages.Text.NOT_SCIENTIST, groupName(group));
            // Other outcomes send nothing; the result is still returned.
            default -> {
            }
        }
        return result;
    }

    /** Shows the book to a player who asked for it. */
    public void open(EntityPlayerMP player) {
        QuestBookNetwork.CHANNEL.sendTo(new MessageOpen(), player);
    }

    /**
     * Checks the quests of a player against his items. Quests that get done are told in chat with
     * a sound; on any change his state is sent to him.
     *
     * @param player the player
     */
    public void checkQuests(EntityPlayerMP player) {
        if (player.field_71135_a == null || player.field_70128_L) {
            // The player has left or is dead.
            return;
        }
        UUID id = player.func_110124_au();

        // Tasks may get done without any quest getting done; that changes the state too.
        int tasksBefore = knowledge.doneTasks(id).size();

        // check may mark tasks done without finishing a quest. Comparing sizes detects only tasks
        // added, not removed.
        List<Quest> done = guide.check(id, groupOf(id), new PlayerItems(player));
        if (done.isEmpty() && knowledge.doneTasks(id).size() == tasksBefore) {
            return;
        }

        String language = language(player);
        for (Quest quest : done) {
            Messages.send(player, language, EnumChatFormatting.GREEN,
                    Messages.Text.QUEST_DONE, quest.name(language));
        }
        if (!done.isEmpty()) {
            // One sound per check, however many quests got done.
            player.field_70170_p.func_72956_a(player, "random.levelup", 0.5f, 1.0f);
        }

        sendState(player);
    }

    // The life of players in the world //

    /**
     * To be called on the server when a player has connected: he receives the book and his progress.
     *
     * @param player the player
     */
    public void joined(EntityPlayerMP player) {
        QuestBookNetwork.CHANNEL.sendTo(new MessageBook(bookJson), player);
        sendState(player);
    }

    /**
     * To be called on the server when a player has disconnected: forgets what was kept about him.
     *
     * @param player the player
     */
    public void left(EntityPlayer player) {
        // Per-player state is dropped; a rejoin starts with a fresh rate limit, the default
        // language and no cached town.
        languages.remove(player.func_110124_au());
        groups.remove(player.func_110124_au());
        requests.forget(player.func_110124_au());
        warned.remove(player.func_110124_au());
        Locks.forget(player.func_110124_au());
    }

    /**
     * Sends a player his state: his town, what he and his town know and what he has done.
     *
     * @param player the player
     */
    public void sendState(EntityPlayerMP player) {
        UUID id = player.func_110124_au();
        String group = groupOf(id);
        // groups holds what was last sent, which checkGroups compares against.
        if (group == null) {
            groups.remove(id);
        } else {
            groups.put(id, group);
        }
        QuestBookNetwork.CHANNEL.sendTo(new MessageState(
                group == null ? null : groupName(group),
                QuestBookConfig.teachPercent,
                knowledge.player(id),
                knowledge.group(group),
                knowledge.done(id),
                knowledge.doneTasks(id),
                mayResearch(id, group)), player);
    }

    /** Sends the state again to the players whose town has changed since it was last sent. */
    private void checkGroups() {
        for (EntityPlayerMP player : onlinePlayers()) {
            String group = groupOf(player.func_110124_au());
            String sent = groups.get(player.func_110124_au());
            // Null-safe: no town both now and when last sent counts as unchanged.
            if (group == null ? sent != null : !group.equals(sent)) {
                sendState(player);
            }
        }
    }

    /**
     * To be called when a town is disbanded: forgets what it knows and tells its players.
     *
     * @param group the id of the disbanded town
     */
    public void forgetGroup(String group) {
        // A false return means nothing was reset, and nobody is sent anything. Players are matched
        // by the town last sent to them, not by groupOf, so this still reaches players shown the
        // disbanded town if the provider no longer reports it.
        if (!knowledge.resetGroup(group)) {
            return;
        }
        for (EntityPlayerMP player : onlinePlayers()) {
            if (group.equals(groups.get(player.func_110124_au()))) {
                sendState(player);
            }
        }
    }

    /**
     * Grants a quest to a town and updates its players who are online.
     *
     * @param group   the id of the town
     * @param questId the id of the quest
     * @return {@code false} if the quest was not granted
     */
    public boolean grantGroup(String group, String questId) {
        if (!guide.grant(group, questId)) {
            return false;
        }
        for (EntityPlayerMP player : onlinePlayers()) {
            if (group.equals(groupOf(player.func_110124_au()))) {
                // checkQuests sends only on a change, so sendState runs for every town member.
                checkQuests(player);
                sendState(player);
            }
        }
        return true;
    }

    /** Sends the state again to everyone, after the knowledge was changed from outside. */
    public void knowledgeChanged() {
        for (EntityPlayerMP player : onlinePlayers()) {
            sendState(player);
        }
    }

    static List<EntityPlayerMP> onlinePlayers() {
        MinecraftServer server = MinecraftServer.func_71276_C();
        // During startup or shutdown there may be no server or player list; then nobody is
        // visited.
        if (server == null || server.func_71203_ab() == null) {
            return List.of();
        }
        // A copy, so sending to players doesn't iterate the server's live list.
        return new ArrayList<>(server.func_71203_ab().field_72404_b);
    }
}
