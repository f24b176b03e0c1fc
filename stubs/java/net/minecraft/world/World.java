// Stand-in for Minecraft 1.7.10: a world on the client or the server side, and the sounds played in it.
package net.minecraft.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.entity.Entity;

public class World {

    /** The client's side. */
    public final boolean field_72995_K;
    public final WorldProvider field_73011_w;
    /** The sounds played, as "name at entity". */
    public final List<String> sounds = new CopyOnWriteArrayList<>();

    public World(boolean client, int dimension) {
        this.field_72995_K = client;
        this.field_73011_w = new WorldProvider(dimension);
    }

    public void func_72956_a(Entity entity, String sound, float volume, float pitch) {
        sounds.add(sound);
    }
}
