// Stand-in for FML 1.7.10: loads mods as FML does and answers which are loaded.
package cpw.mods.fml.common;

import cpw.mods.fml.relauncher.Side;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class Loader {

    private static final Loader INSTANCE = new Loader();

    private final Map<String, Object> mods = new LinkedHashMap<>();
    private String active;

    public static Loader instance() {
        return INSTANCE;
    }

    public static boolean isModLoaded(String modid) {
        return INSTANCE.mods.containsKey(modid);
    }

    public Set<String> modIds() {
        return mods.keySet();
    }

    /** The mod whose event handler runs now; its id names what it registers. */
    public String activeModId() {
        return active == null ? "minecraft" : active;
    }

    /** Constructs the mod's class and sets its proxy for the side, as FML does. */
    public Object load(Class<?> modClass, Side side) throws ReflectiveOperationException {
        Object mod = modClass.getDeclaredConstructor().newInstance();
        for (Field field : modClass.getDeclaredFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                field.setAccessible(true);
                String name = side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide();
                field.set(null, Class.forName(name).getDeclaredConstructor().newInstance());
            }
        }
        mods.put(modClass.getAnnotation(Mod.class).modid(), mod);
        return mod;
    }

    /** Calls every loaded mod's event handler that takes this event. */
    public void post(Object event) throws ReflectiveOperationException {
        for (Map.Entry<String, Object> mod : mods.entrySet()) {
            for (Method method : mod.getValue().getClass().getMethods()) {
                if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    active = mod.getKey();
                    try {
                        method.invoke(mod.getValue(), event);
                    } finally {
                        active = null;
                    }
                }
            }
        }
    }

    /** Forgets every mod, for a new game in the same process. */
    public void unload() {
        mods.clear();
    }
}
