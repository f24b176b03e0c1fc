// Stand-in for HBM's Nuclear Tech: its items, registered as hbm items.
package com.hbm.items;

import com.hbm.items.machine.ItemCircuit;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.item.Item;

public final class ModItems {

    public static Item circuit;
    public static Item bobmazon;
    public static Item bobmazon_hidden;
    public static Item ingot_steel;
    /** One item standing for every material part, by metadata (see OreDictManager). */
    public static Item material;

    private ModItems() {
    }

    public static void init() {
        circuit = register(new ItemCircuit(), "circuit");
        bobmazon = register(new Item(), "bobmazon");
        bobmazon_hidden = register(new Item(), "bobmazon_hidden");
        ingot_steel = register(new Item(), "ingot_steel");
        material = register(new Item(), "material");
    }

    private static Item register(Item item, String name) {
        item.func_77655_b(name);
        GameRegistry.registerItem(item, "item." + name);
        return item;
    }
}
