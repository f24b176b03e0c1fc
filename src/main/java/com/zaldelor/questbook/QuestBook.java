/*
 * Wires the mod into Forge's lifecycle. Pre-initialisation reads the config file, then registers
 * the items, the network channel and the server event handler, and runs the side's proxy. Server
 * start launches BookServer with the config directory, the save root and HBM's keys, and registers
 * the command; server stop stops it. The config directory is kept from preInit, so serverStarting
 * depends on preInit having run first.
 */
package com.zaldelor.questbook;

import com.zaldelor.questbook.hbm.HbmKeys;
import com.zaldelor.questbook.item.QuestBookItems;
import com.zaldelor.questbook.network.QuestBookNetwork;
import com.zaldelor.questbook.server.BookServer;
import com.zaldelor.questbook.server.CommandQuestBook;
import com.zaldelor.questbook.server.ServerEvents;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;

import java.io.File;

import net.minecraftforge.common.DimensionManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(modid = QuestBook.MODID, name = "QuestBook", acceptedMinecraftVersions = "[1.7.10]", version = Tags.VERSION, dependencies = "required-after:hbm")
public class QuestBook {

    public static final String MODID = "questbook";
    public static final Logger LOG = LogManager.getLogger(MODID);

    /**
     * Forge fills this with a ClientProxy on a client and a plain CommonProxy on a dedicated
     * server, so the key, tooltip and window setup runs only on clients.
     */
    @SidedProxy(clientSide = "com.zaldelor.questbook.client.ClientProxy", serverSide = "com.zaldelor.questbook.CommonProxy")
    public static CommonProxy proxy;

    private File configDir;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        LOG.info("QuestBook {}", Tags.VERSION);
        // Kept in a field because serverStarting hands the same directory to BookServer later.
        configDir = event.getModConfigurationDirectory();
        QuestBookConfig.load(new File(configDir, "questbook.cfg"));

        QuestBookItems.register();
        QuestBookNetwork.init();
        FMLCommonHandler.instance().bus().register(new ServerEvents());
        proxy.preInit();
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        BookServer.start(configDir, DimensionManager.getCurrentSaveRootDirectory(), new HbmKeys());
        event.registerServerCommand(new CommandQuestBook());
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        BookServer.stop();
    }
}
