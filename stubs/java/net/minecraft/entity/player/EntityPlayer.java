// Stand-in for Minecraft 1.7.10: a player, with a UUID, a name, an inventory and the chat lines received.
package net.minecraft.entity.player;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;

public class EntityPlayer extends Entity implements ICommandSender {

    public InventoryPlayer field_71071_by;
    public final PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public final Container field_71069_bz = new ContainerPlayer();
    /** The chat lines this player received. */
    public final List<ChatComponentText> chat = new CopyOnWriteArrayList<>();
    /** The operator level: 4 for the owner of a singleplayer world, 0 for everyone else. */
    public int operatorLevel;
    private final UUID id;
    private final String name;

    public EntityPlayer(World world, UUID id, String name, InventoryPlayer inventory) {
        super(world);
        this.id = id;
        this.name = name;
        this.field_71071_by = inventory;
    }

    public UUID func_110124_au() {
        return id;
    }

    public String func_70005_c_() {
        return name;
    }

    public ItemStack func_70694_bm() {
        return field_71071_by.func_70448_g();
    }

    @Override
    public void func_145747_a(ChatComponentText message) {
        chat.add(message);
    }

    @Override
    public boolean func_70003_b(int level, String command) {
        // The command is ignored here; the game lets anyone use tell, help and me.
        return operatorLevel >= level;
    }
}
