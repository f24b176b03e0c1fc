// Stand-in for HBM's Nuclear Tech: the recipe systems, set up by initialize().
package com.hbm.inventory.recipes.loader;

import com.hbm.inventory.recipes.AssemblyMachineRecipes;

import java.util.ArrayList;
import java.util.List;

public abstract class SerializableRecipe {

    public static final List<SerializableRecipe> recipeHandlers = new ArrayList<>();

    /** Sets every recipe system up anew with its default recipes. */
    public static void initialize() {
        recipeHandlers.clear();
        recipeHandlers.add(AssemblyMachineRecipes.INSTANCE);
        for (SerializableRecipe handler : recipeHandlers) {
            handler.deleteRecipes();
            handler.registerDefaults();
        }
    }

    public abstract void registerDefaults();

    public abstract void deleteRecipes();
}
