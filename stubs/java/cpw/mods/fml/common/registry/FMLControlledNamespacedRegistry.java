// Stand-in for FML 1.7.10: a registry mapping names to objects and back.
package cpw.mods.fml.common.registry;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FMLControlledNamespacedRegistry<I> {

    private final Map<String, I> byName = new LinkedHashMap<>();
    private final Map<I, String> names = new IdentityHashMap<>();

    public void register(String name, I object) {
        if (byName.containsKey(name)) {
            throw new IllegalArgumentException(name + " is registered already");
        }
        byName.put(name, object);
        names.put(object, name);
    }

    /** The object of that name, or null. */
    public I func_82594_a(String name) {
        // A name without a colon is looked up as it stands here; the game's lookup puts
        // "minecraft:" in front first.
        return byName.get(name);
    }

    /** The name of that object, or null. */
    public String func_148750_c(Object object) {
        return names.get(object);
    }

    public Collection<I> all() {
        return byName.values();
    }

    /** Forgets everything, for a new game in the same process. */
    public void clear() {
        byName.clear();
        names.clear();
    }
}
