// Stand-in for Minecraft 1.7.10: /give <player> <item> [count] [meta].
package net.minecraft.command.server;

import cpw.mods.fml.common.registry.GameData;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

public final class CommandGive extends CommandBase {

    @Override
    public String func_71517_b() {
        return "give";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/give <player> <item> [count] [meta]";
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        EntityPlayerMP player = args.length < 2 ? null : MinecraftServer.func_71276_C().player(args[0]);
        Item item = args.length < 2 ? null : GameData.getItemRegistry().func_82594_a(args[1]);
        // Replies and returns here, where Minecraft's /give throws a command exception.
        if (player == null || item == null) {
            sender.func_145747_a(new ChatComponentText(args.length < 2 ? func_71518_a(sender)
                    : player == null ? "No player called " + args[0] : "There is no item called " + args[1]));
            return;
        }
        // Minecraft bounds the count to 1 to 64; any int passes here.
        int count = args.length > 2 ? Integer.parseInt(args[2]) : 1;
        int meta = args.length > 3 ? Integer.parseInt(args[3]) : 0;
        ItemStack stack = new ItemStack(item, count, meta);
        String name = stack.func_82833_r();
        // Added straight to the inventory, where Minecraft drops the stack at the player instead.
        player.field_71071_by.func_70441_a(stack);
        sender.func_145747_a(new ChatComponentText("Given [" + name + "] * " + count + " to " + player.func_70005_c_()));
    }
}
