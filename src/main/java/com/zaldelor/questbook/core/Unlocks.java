package com.zaldelor.questbook.core;

import java.util.regex.Pattern;

/** The keys of what a quest opens. */
public final class Unlocks {
    public static final String ITEM = "item:";
    public static final String RECIPE = "recipe:";

    /**
     * Metadata is optional and digits only, matching both forms item() builds.
     */
    private static final Pattern ITEM_KEY = Pattern.compile("item:[A-Za-z0-9_.\\-]+:[A-Za-z0-9_.\\-]+(@[0-9]+)?");

    /** Recipe names may contain ':'. */
    private static final Pattern RECIPE_KEY = Pattern.compile("recipe:[A-Za-z0-9_.:\\-]+");

    private Unlocks() {}

    /** Whether a string is an item or a recipe key. */
    public static boolean isValid(String key) {
        return key != null && (ITEM_KEY.matcher(key).matches() || RECIPE_KEY.matcher(key).matches());
    }

    /** The keys an item can be unlocked by: with its metadata, and by its name alone. */
    public static String[] item(String registryName, int metadata) {
        // For example, ("hbm:item.ingot_steel", 3) gives "item:hbm:item.ingot_steel@3" and
        // "item:hbm:item.ingot_steel".
        return new String[] {ITEM + registryName + "@" + metadata, ITEM + registryName};
    }

    /** The registry name in an item key, without the metadata; null for any other key. */
    public static String itemName(String key) {
        if (key == null || !key.startsWith(ITEM)) return null;
        int at = key.indexOf('@');
        // Cuts at the first '@'; key registry names can't contain one.
        return key.substring(ITEM.length(), at < 0 ? key.length() : at);
    }

    public static String recipe(String name) {
        return RECIPE + name;
    }

    public static String recipeName(String key) {
        // Null for a null key or a non-recipe key; otherwise everything after "recipe:".
        return key == null || !key.startsWith(RECIPE) ? null : key.substring(RECIPE.length());
    }

    public static String packRecipeName(Pack pack) {
        // For example, CHEMISTRY gives "ass.questbook_pack_chemistry".
        return "ass.questbook_pack_" + pack.id();
    }

    public static String packRecipe(Pack pack) {
        return RECIPE + packRecipeName(pack);
    }
}
