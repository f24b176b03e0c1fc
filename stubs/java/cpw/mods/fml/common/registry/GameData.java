// Stand-in for FML 1.7.10: the item registry.
package cpw.mods.fml.common.registry;

import net.minecraft.item.Item;

public final class GameData {

    private static final FMLControlledNamespacedRegistry<Item> ITEMS = new FMLControlledNamespacedRegistry<>();

    private GameData() {
    }

    public static FMLControlledNamespacedRegistry<Item> getItemRegistry() {
        return ITEMS;
    }
}
