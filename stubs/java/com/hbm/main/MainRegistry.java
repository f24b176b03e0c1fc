// Stand-in for HBM's Nuclear Tech: the mod itself; its items and ore names are registered at pre-init.
package com.hbm.main;

import com.hbm.inventory.OreDictManager;
import com.hbm.items.ModItems;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

@Mod(modid = "hbm", name = "HBM's Nuclear Tech")
public class MainRegistry {

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        ModItems.init();
        OreDictManager.register();
    }
}
