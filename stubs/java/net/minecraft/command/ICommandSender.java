// Stand-in for Minecraft 1.7.10: who types a command and reads the answer.
package net.minecraft.command;

import net.minecraft.util.ChatComponentText;

public interface ICommandSender {
    void func_145747_a(ChatComponentText message);

    /** Whether the sender's operator level reaches this one. */
    boolean func_70003_b(int level, String command);
}
