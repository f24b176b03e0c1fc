// Stand-in for HBM's Nuclear Tech: a recipe's inputs, by ore name or by item.
package com.hbm.inventory;

import net.minecraft.item.Item;

public final class RecipesCommon {

    private RecipesCommon() {
    }

    public abstract static class AStack {
        public int stacksize;
    }

    public static final class OreDictStack extends AStack {
        public final String name;

        public OreDictStack(String name, int stacksize) {
            this.name = name;
            this.stacksize = stacksize;
        }
    }

    /**
     * Unlike HBM's, this stub overrides no equals or hashCode, so two like stacks are distinct map
     * keys.
     */
    public static final class ComparableStack extends AStack {
        public final Item item;
        public final int meta;

        public ComparableStack(Item item, int stacksize, Enum<?> meta) {
            this.item = item;
            this.stacksize = stacksize;
            this.meta = meta.ordinal();
        }
    }
}
