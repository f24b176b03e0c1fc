// Stand-in for Minecraft 1.7.10: the running server, its players, commands, ticks, log-ins and log-outs.
package net.minecraft.server;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.ChatComponentText;

public class MinecraftServer {

    private static MinecraftServer running;

    public final File worldDir;
    private final ServerConfigurationManager players = new ServerConfigurationManager();
    private final Map<String, CommandBase> commands = new LinkedHashMap<>();

    public MinecraftServer(File worldDir) {
        this.worldDir = worldDir;
        running = this;
    }

    public static MinecraftServer func_71276_C() {
        return running;
    }

    public ServerConfigurationManager func_71203_ab() {
        return players;
    }

    public void registerCommand(CommandBase command) {
        commands.put(command.func_71517_b(), command);
        for (String alias : command.func_71514_a()) {
            commands.put(alias, command);
        }
    }

    public CommandBase command(String name) {
        return commands.get(name);
    }

    /** Runs a typed line, without its '/', as the command it names, if the sender may use it. */
    public void executeCommand(ICommandSender sender, String line) {
        // A leading '/' is not removed here, unlike in Minecraft's command handler.
        String[] words = line.trim().split(" +");
        CommandBase command = commands.get(words[0]);
        if (command == null) {
            sender.func_145747_a(new ChatComponentText("Unknown command. Try /help for a list of commands"));
        } else if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentText("You do not have permission to use this command."));
        } else {
            // Exceptions from the command reach the caller here; Minecraft's command handler
            // catches them and tells the sender.
            command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public EntityPlayerMP player(String name) {
        for (EntityPlayerMP player : players.field_72404_b) {
            if (player.func_70005_c_().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** One tick of game time. */
    public void tick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        // Nothing runs between the two phases here, unlike the real tick, which updates the worlds
        // between them.
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void login(EntityPlayerMP player) {
        players.field_72404_b.add(player);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void logout(EntityPlayerMP player) {
        players.field_72404_b.remove(player);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.field_71135_a = null;
    }

    /** The world has stopped. */
    public void stopped() {
        running = null;
    }
}
