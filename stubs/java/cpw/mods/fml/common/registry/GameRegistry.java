// Stand-in for FML 1.7.10: registers items under "<mod id>:<name>".
package cpw.mods.fml.common.registry;

import cpw.mods.fml.common.Loader;

import net.minecraft.item.Item;

public final class GameRegistry {

    private GameRegistry() {
    }

    public static void registerItem(Item item, String name) {
        GameData.getItemRegistry().register(Loader.instance().activeModId() + ":" + name, item);
    }
}
