// Stand-in for TownyMap: the mod itself, so that the game knows it is loaded.
package com.palmergames.townymap;

import cpw.mods.fml.common.Mod;

@Mod(modid = "townymap", name = "TownyMap")
public class TownyMap {
}
