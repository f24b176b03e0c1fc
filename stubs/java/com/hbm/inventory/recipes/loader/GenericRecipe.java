// Stand-in for HBM's Nuclear Tech: a named machine recipe.
package com.hbm.inventory.recipes.loader;

import com.hbm.inventory.RecipesCommon;

import net.minecraft.item.ItemStack;

public class GenericRecipe {

    public final String name;
    public int duration;
    public long power;
    public RecipesCommon.AStack[] inputItem;
    public GenericRecipes.IOutput[] outputItem;
    /** The group a machine switches within by itself; null when a player chooses the recipe. */
    public String autoSwitchGroup;

    public GenericRecipe(String name) {
        this.name = name;
    }

    public String getInternalName() {
        return name;
    }

    public GenericRecipe setup(int duration, long power) {
        this.duration = duration;
        this.power = power;
        return this;
    }

    public GenericRecipe inputItems(RecipesCommon.AStack... inputs) {
        this.inputItem = inputs;
        return this;
    }

    public GenericRecipe outputItems(ItemStack... outputs) {
        this.outputItem = new GenericRecipes.IOutput[outputs.length];
        for (int i = 0; i < outputs.length; i++) {
            outputItem[i] = new GenericRecipes.ChanceOutput(outputs[i]);
        }
        return this;
    }
}
