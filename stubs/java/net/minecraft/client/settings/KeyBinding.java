// Stand-in for Minecraft 1.7.10: a key binding; each press of its key makes func_151468_f true once.
package net.minecraft.client.settings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyBinding {

    private static final List<KeyBinding> ALL = new CopyOnWriteArrayList<>();

    public final String description;
    public final String category;
    private final int keyCode;
    private int presses;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
        this.category = category;
        ALL.add(this);
    }

    /** A press of that key. */
    public static void onTick(int keyCode) {
        for (KeyBinding binding : ALL) {
            if (binding.keyCode == keyCode) {
                binding.presses++;
            }
        }
    }

    public boolean func_151468_f() {
        if (presses == 0) {
            return false;
        }
        presses--;
        return true;
    }

    public int func_151463_i() {
        return keyCode;
    }
}
