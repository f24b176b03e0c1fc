package com.zaldelor.questbook.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Checks the names a book uses against the game.
 */
public final class KeyCheck {

    /**
     * Only static methods, so there are no instances.
     */
    private KeyCheck() {
    }

    /** The game, from the side where the books have to agree with it. */
    public interface Game {
        /** Whether any item has this name. */
        boolean hasItem(String name);

        /** Whether any item has this ore name. */
        boolean hasOre(String name);

        /** Whether this recipe exists. */
        boolean hasRecipe(String name);

        /**
         * The keys that are also made without a player choosing them.
         *
         * @return key names
         */
        Set<String> keysWithoutChoice();
    }

    /**
     * What the book names that the game does not hold.
     *
     * @return one line a problem; empty when it all adds up
     */
    public static List<String> problems(Book book, Game game) {
        List<String> problems = new ArrayList<>();
        // This is fetched once for the whole book, not once per key.
        Set<String> withoutChoice = game.keysWithoutChoice();

        for (Chapter chapter : book.chapters()) {
            // An icon may carry a part after '@'. Only the part before it has to name an item.
            // Task items are checked exactly as written.
            if (chapter.icon != null && !game.hasItem(withoutMeta(chapter.icon))) {
                problems.add("chapter " + chapter.id + ": no item is called " + chapter.icon + " (icon)");
            }
        }

        for (Quest quest : book.quests()) {
            if (quest.icon != null && !game.hasItem(withoutMeta(quest.icon))) {
                problems.add(quest.id + ": no item is called " + quest.icon + " (icon)");
            }

            for (Task task : quest.tasks) {
                if (task.item != null && !game.hasItem(task.item)) {
                    problems.add(quest.id + ": no item is called " + task.item + " (task)");
                }
                if (task.ore != null && !game.hasOre(task.ore)) {
                    problems.add(quest.id + ": no item has the ore name " + task.ore + " (task)");
                }
            }

            for (String key : quest.unlocks) {
                String item = Unlocks.itemName(key);
                String recipe = Unlocks.recipeName(key);
                // Each key reports at most one problem. The without-choice check only runs once
                // its item or recipe name has passed.
                if (item != null && !game.hasItem(item)) {
                    problems.add(quest.id + ": no item is called " + item);
                } else if (recipe != null && !game.hasRecipe(recipe)) {
                    problems.add(quest.id + ": no recipe is called " + recipe);
                } else if (withoutChoice.contains(key)) {
                    problems.add(quest.id + ": " + key
                            + " is also made without a player choosing it, the lock doesn't hold");
                }
            }
        }
        return problems;
    }

    /** The part of an item name before any '@'. */
    private static String withoutMeta(String name) {
        // "stone@2" gives "stone", and a name without '@' comes back as it is.
        int at = name.indexOf('@');
        return at < 0 ? name : name.substring(0, at);
    }
}
