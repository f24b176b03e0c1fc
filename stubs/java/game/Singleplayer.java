// Stand-in for Minecraft 1.7.10: the example, the game's part for one player in singleplayer (client and integrated server in one process).
package game;

import com.hbm.inventory.recipes.loader.SerializableRecipe;
import com.hbm.main.MainRegistry;
import com.palmergames.townymap.TownyMap;
import com.zaldelor.questbook.QuestBook;
import com.zaldelor.questbook.hbm.PackRecipes;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.registry.GameData;
import cpw.mods.fml.relauncher.Side;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.command.server.CommandGive;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.oredict.OreDictionary;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

/**
 * Loads HBM and QuestBook, starts the world in {@code <game>/saves/world}, logs Player in and reads the
 * player's lines: "/command" is typed in chat, "key NAME" presses that key; a second of game time passes
 * after each. Prints the chat lines the player gets and the screens that open.
 */
public final class Singleplayer {

    public final File gameDir;
    public final Minecraft client;
    public MinecraftServer server;
    public EntityPlayerMP player;
    private final PrintStream out;
    private int chatPrinted;
    private GuiScreen screenPrinted;

    /** Loads HBM, the other mods given (TownyMap, say) and QuestBook, as the game does when it starts. */
    public Singleplayer(File gameDir, PrintStream out, Class<?>... otherMods) throws ReflectiveOperationException {
        this.gameDir = gameDir;
        this.out = out;
        // a new game in this process: nothing of the last one stays registered
        Loader.instance().unload();
        GameData.getItemRegistry().clear();
        OreDictionary.clear();
        FMLCommonHandler.instance().bus().clear();
        MinecraftForge.EVENT_BUS.clear();

        client = new Minecraft();
        Loader.instance().load(MainRegistry.class, Side.CLIENT);
        for (Class<?> mod : otherMods) {
            Loader.instance().load(mod, Side.CLIENT);
        }
        Loader.instance().load(QuestBook.class, Side.CLIENT);
        Loader.instance().post(new FMLPreInitializationEvent(new File(gameDir, "config")));
        SerializableRecipe.initialize();
        // what MixinSerializableRecipe adds at the end of SerializableRecipe.initialize()
        PackRecipes.register();
        client.loadTextures();
    }

    /** Starts the world and logs Player in, the owner of the world and so an operator. */
    public void start() throws ReflectiveOperationException {
        server = new MinecraftServer(new File(gameDir, "saves/world"));
        server.registerCommand(new CommandGive());
        Loader.instance().post(new FMLServerStartingEvent(server));
        UUID id = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
        InventoryPlayer inventory = new InventoryPlayer();
        player = new EntityPlayerMP(new World(false, 0), id, "Player", inventory);
        player.operatorLevel = 4;
        client.field_71439_g = new EntityPlayer(new World(true, 0), id, "Player", inventory);
        client.serverPlayer = player;
        server.login(player);
        // a second passes while Player joins
        ticks(20);
        print();
    }

    /** One line of the player's, then a second of game time. */
    public void line(String line) throws Exception {
        if (line.startsWith("/")) {
            server.executeCommand(player, line.substring(1));
        } else if (line.startsWith("key ")) {
            String name = line.substring(4).trim().toUpperCase();
            client.pressKey(Keyboard.getKeyIndex(name), name.length() == 1 ? name.toLowerCase().charAt(0) : 0);
        } else if (!line.isBlank()) {
            out.println("Lines are /command or key NAME: " + line);
        }
        ticks(20);
        if (client.field_71462_r != null) {
            client.drawFrame();
        }
        print();
    }

    public void ticks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Server tick and client tasks take turns on this one thread; the game runs its
            // integrated server on a thread of its own.
            server.tick();
            client.runTasks();
        }
    }

    /** Player leaves and the world stops. */
    public void stop() throws ReflectiveOperationException {
        server.logout(player);
        client.disconnect();
        client.runTasks();
        Loader.instance().post(new FMLServerStoppingEvent());
        server.stopped();
        print();
    }

    private void print() {
        for (; chatPrinted < player.chat.size(); chatPrinted++) {
            out.println(player.chat.get(chatPrinted).func_150260_c().replaceAll("\u00a7.", ""));
        }
        if (client.field_71462_r != null && client.field_71462_r != screenPrinted) {
            out.println("[screen] " + client.field_71462_r.getClass().getSimpleName());
        }
        screenPrinted = client.field_71462_r;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1 || args.length > 2 || args.length == 2 && !args[1].equals("townymap")) {
            System.err.println("Usage: Singleplayer <game folder> [townymap]");
            System.exit(2);
        }
        // TownyMap, installed beside QuestBook, loads before it
        Class<?>[] otherMods = args.length == 2 ? new Class<?>[] {TownyMap.class} : new Class<?>[0];
        Singleplayer game = new Singleplayer(new File(args[0]), System.out, otherMods);
        game.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            game.line(line);
        }
        game.stop();
        if (Display.isCreated()) {
            Display.destroy();
        }
    }
}
