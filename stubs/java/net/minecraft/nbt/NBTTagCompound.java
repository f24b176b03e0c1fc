// Stand-in for Minecraft 1.7.10: named values, as a machine's control data carries them.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public final class NBTTagCompound {

    private final Map<String, Object> values = new HashMap<>();

    public void func_74768_a(String key, int value) {
        values.put(key, value);
    }

    public void func_74778_a(String key, String value) {
        values.put(key, value);
    }

    public boolean func_74764_b(String key) {
        return values.containsKey(key);
    }

    public int func_74762_e(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    /**
     * An int key gives its digits here; Minecraft returns "" instead.
     */
    public String func_74779_i(String key) {
        Object value = values.get(key);
        return value == null ? "" : value.toString();
    }
}
