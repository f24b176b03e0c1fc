// Stand-in for HBM's Nuclear Tech: materials giving their ore names.
package com.hbm.inventory;

import com.hbm.items.ModItems;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

public final class OreDictManager {

    public static final DictFrame STEEL = new DictFrame("Steel");
    public static final DictFrame CU = new DictFrame("Copper");
    public static final DictFrame POLYMER = new DictFrame("Polymer");
    public static final DictFrame S = new DictFrame("Sulfur");
    public static final DictFrame U = new DictFrame("Uranium");
    public static final DictFrame PB = new DictFrame("Lead");
    public static final DictFrame BSCCO = new DictFrame("BSCCO");
    public static final DictFrame BE = new DictFrame("Beryllium");
    public static final DictFrame TI = new DictFrame("Titanium");
    public static final DictFrame DESH = new DictFrame("Desh");
    public static final DictFrame GUNMETAL = new DictFrame("GunMetal");
    public static final DictFrame ANY_HIGHEXPLOSIVE = new DictFrame("AnyHighexplosive");

    private static final List<DictFrame> FRAMES = List.of(STEEL, CU, POLYMER, S, U, PB, BSCCO, BE, TI, DESH, GUNMETAL, ANY_HIGHEXPLOSIVE);
    private static final List<String> FORMS = List.of("ingot", "plate", "dust", "billet", "wireFine", "wireDense");

    private OreDictManager() {
    }

    /** Every form of every material, as a metadata of the material item; steel ingots also as themselves. */
    public static void register() {
        int meta = 0;
        for (DictFrame frame : FRAMES) {
            for (String form : FORMS) {
                OreDictionary.registerOre(form + frame.name, new ItemStack(ModItems.material, 1, meta++));
            }
        }
        OreDictionary.registerOre(STEEL.ingot(), new ItemStack(ModItems.ingot_steel));
    }

    public static final class DictFrame {
        public final String name;

        public DictFrame(String name) {
            this.name = name;
        }

        public String ingot() {
            return "ingot" + name;
        }

        public String plate() {
            return "plate" + name;
        }

        public String dust() {
            return "dust" + name;
        }

        public String billet() {
            return "billet" + name;
        }

        public String wireFine() {
            return "wireFine" + name;
        }

        public String wireDense() {
            return "wireDense" + name;
        }
    }
}
