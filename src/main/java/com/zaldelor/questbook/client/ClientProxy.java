/*
 * Sets up the client side. It points the network's client handler at ClientBook and registers the
 * open key. When Towny Map is loaded, it tries to put the research into Towny Map's menu;
 * otherwise, or when that fails, the book keeps a window of its own. One Events object listens on
 * both FML's bus and Forge's bus. It handles the open key, the lock line in item tooltips and
 * clearing the client's book on disconnect.
 */
package com.zaldelor.questbook.client;

import com.zaldelor.questbook.CommonProxy;
import com.zaldelor.questbook.QuestBook;
import com.zaldelor.questbook.core.Quest;
import com.zaldelor.questbook.network.QuestBookNetwork;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.InputEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.lwjgl.input.Keyboard;

public final class ClientProxy extends CommonProxy {

    /**
     * The default key is K, listed under the book's own category in the controls.
     */
    static final KeyBinding OPEN =
            new KeyBinding("key.questbook.open", Keyboard.KEY_K, "key.categories.questbook");

    /** Whether Towny Map's own menu hosts the research; otherwise it gets its window */
    static boolean townyMenu;

    @Override
    public void preInit() {
        QuestBookNetwork.client = ClientBook.INSTANCE;
        ClientRegistry.registerKeyBinding(OPEN);
        if (Loader.isModLoaded("townymap")) {
            // A LinkageError means the Towny Map present lacks what TownyMenuLink links against.
            // townyMenu then stays false, and openWindow uses the book's own window.
            try {
                TownyMenuLink.register();
                townyMenu = true;
            } catch (LinkageError e) {
                // a Towny Map without a tab API: the book gets a window of its own instead
                QuestBook.LOG.warn("This Towny Map mod has no tabs for other mods yet, the research opens in a window of its own: {}", e.toString());
            }
        }
        // The same instance goes on both buses: key input and disconnection come through FML's
        // bus, tooltips through Forge's.
        Events events = new Events();
        FMLCommonHandler.instance().bus().register(events);
        MinecraftForge.EVENT_BUS.register(events);
    }

    public static final class Events {

        @SubscribeEvent
        public void onKey(InputEvent.KeyInputEvent event) {
            // The key is ignored while any screen is open, outside a world, or before a book has
            // arrived. Closing the book with this key goes through GuiQuestBook's own key handler
            // instead.
            Minecraft mc = Minecraft.func_71410_x();
            // only out of any screen, in a world, and once the book has arrived
            if (OPEN.func_151468_f() && mc.field_71462_r == null && mc.field_71439_g != null
                    && ClientBook.INSTANCE.guide() != null)
                ClientBook.openWindow();
        }

        @SubscribeEvent
        public void onTooltip(ItemTooltipEvent event) {
            // lockedBy gives null for items that are unlocked or unknown. Only locked items get
            // the red line naming their quest in the player's language.
            Quest quest = ClientBook.INSTANCE.lockedBy(event.itemStack);
            if (quest != null)
                event.toolTip.add(EnumChatFormatting.RED
                        + Ui.tr("questbook.tooltip.locked", quest.name(Minecraft.func_71410_x().field_71474_y.field_74363_ab)));
        }

        @SubscribeEvent
        public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
            // Clearing goes through func_152344_a, like ClientBook's other changes to its state.
            Minecraft.func_71410_x().func_152344_a(ClientBook.INSTANCE::clear);
        }
    }
}
