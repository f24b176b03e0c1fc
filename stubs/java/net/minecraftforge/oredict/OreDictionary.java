// Stand-in for Forge 1.7.10: ore names, their ids and their stacks.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

public final class OreDictionary {

    public static final int WILDCARD_VALUE = 32767;

    private static final Map<String, Integer> IDS = new LinkedHashMap<>();
    private static final List<List<ItemStack>> STACKS = new ArrayList<>();

    private OreDictionary() {
    }

    public static void registerOre(String name, ItemStack stack) {
        STACKS.get(getOreID(name)).add(stack.func_77946_l());
    }

    public static boolean doesOreNameExist(String name) {
        return IDS.containsKey(name);
    }

    /** The id of the name, given a new one when it has none. */
    public static int getOreID(String name) {
        return IDS.computeIfAbsent(name, n -> {
            STACKS.add(new ArrayList<>());
            return STACKS.size() - 1;
        });
    }

    public static List<ItemStack> getOres(String name) {
        return STACKS.get(getOreID(name));
    }

    /** The ids of every name whose stacks hold this one, by item and metadata. */
    public static int[] getOreIDs(ItemStack stack) {
        List<Integer> ids = new ArrayList<>();
        for (int id = 0; id < STACKS.size(); id++) {
            for (ItemStack ore : STACKS.get(id)) {
                if (ore.func_77973_b() == stack.func_77973_b()
                        && (ore.func_77960_j() == WILDCARD_VALUE || ore.func_77960_j() == stack.func_77960_j())) {
                    ids.add(id);
                    break;
                }
            }
        }
        return ids.stream().mapToInt(Integer::intValue).toArray();
    }

    /** Forgets every name, for a new game in the same process. */
    public static void clear() {
        IDS.clear();
        STACKS.clear();
    }
}
