// Stand-in for HBM's Nuclear Tech: a recipe system of named recipes, in order.
package com.hbm.inventory.recipes.loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

public abstract class GenericRecipes<T extends GenericRecipe> extends SerializableRecipe {

    public final List<T> recipeOrderedList = new ArrayList<>();
    public final Map<String, T> recipeNameMap = new HashMap<>();

    public void register(T recipe) {
        recipeOrderedList.add(recipe);
        recipeNameMap.put(recipe.name, recipe);
    }

    @Override
    public void deleteRecipes() {
        recipeOrderedList.clear();
        recipeNameMap.clear();
    }

    /** What a recipe may hand out. */
    public interface IOutput {
        ItemStack[] getAllPossibilities();
    }

    /** One stack out. */
    public record ChanceOutput(ItemStack stack) implements IOutput {
        @Override
        public ItemStack[] getAllPossibilities() {
            return new ItemStack[] {stack};
        }
    }
}
