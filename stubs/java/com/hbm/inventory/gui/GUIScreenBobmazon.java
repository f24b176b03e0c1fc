// Stand-in for HBM's Nuclear Tech: the Bobmazon catalogue's offers.
package com.hbm.inventory.gui;

import net.minecraft.item.ItemStack;

public final class GUIScreenBobmazon {

    private GUIScreenBobmazon() {
    }

    public static final class Offer {
        public final ItemStack offer;

        public Offer(ItemStack offer) {
            this.offer = offer;
        }
    }
}
