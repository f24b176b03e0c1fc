// Stand-in for HBM's Nuclear Tech: the circuits, one kind a metadata.
package com.hbm.items.machine;

import net.minecraft.item.Item;

public class ItemCircuit extends Item {

    public enum EnumCircuitType { VACUUM_TUBE, ANALOG, BASIC }

    public ItemCircuit() {
        func_77627_a(true);
    }
}
