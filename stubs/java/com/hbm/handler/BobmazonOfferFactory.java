// Stand-in for HBM's Nuclear Tech: the offers of the two Bobmazon catalogues, as plain data.
package com.hbm.handler;

import com.hbm.inventory.gui.GUIScreenBobmazon;

import java.util.ArrayList;
import java.util.List;

public final class BobmazonOfferFactory {

    public static final List<GUIScreenBobmazon.Offer> standard = new ArrayList<>();
    public static final List<GUIScreenBobmazon.Offer> special = new ArrayList<>();

    private BobmazonOfferFactory() {
    }
}
