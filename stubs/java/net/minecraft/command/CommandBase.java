// Stand-in for Minecraft 1.7.10: a server command.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class CommandBase {

    public abstract String func_71517_b();

    public List<String> func_71514_a() {
        // Empty here, where Minecraft's CommandBase gives null when there are no aliases.
        return List.of();
    }

    public abstract String func_71518_a(ICommandSender sender);

    /** The operator level the command needs. */
    public int func_82362_a() {
        return 4;
    }

    public boolean func_71519_b(ICommandSender sender) {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    public abstract void func_71515_b(ICommandSender sender, String[] args);

    public List func_71516_a(ICommandSender sender, String[] args) {
        return null;
    }

    /** The options that start with the last argument, ignoring case. */
    public static List<String> func_71530_a(String[] args, String... options) {
        String last = args[args.length - 1].toLowerCase(Locale.ROOT);
        List<String> matching = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase(Locale.ROOT).startsWith(last)) {
                matching.add(option);
            }
        }
        return matching;
    }
}
