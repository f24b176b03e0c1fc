// Stand-in for Forge 1.7.10: an item's tooltip is being made; listeners may add lines.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/**
 * Forge's version extends PlayerEvent; this one extends no event class.
 */
public final class ItemTooltipEvent {

    public final ItemStack itemStack;
    public final EntityPlayer entityPlayer;
    public final List<String> toolTip;
    public final boolean showAdvancedItemTooltips;

    public ItemTooltipEvent(ItemStack itemStack, EntityPlayer entityPlayer, List<String> toolTip, boolean showAdvanced) {
        this.itemStack = itemStack;
        this.entityPlayer = entityPlayer;
        this.toolTip = toolTip;
        this.showAdvancedItemTooltips = showAdvanced;
    }
}
