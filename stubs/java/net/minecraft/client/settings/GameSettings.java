// Stand-in for Minecraft 1.7.10: the client's settings.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public final class GameSettings {

    /** The language, as "en_US". */
    public String field_74363_ab = "en_US";
    /** The inventory's key, E. */
    public final KeyBinding field_151445_Q = new KeyBinding("key.inventory", 18, "key.categories.inventory");
    public boolean field_82882_x;
    public final List<KeyBinding> keyBindings = new ArrayList<>();
}
