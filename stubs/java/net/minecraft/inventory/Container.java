// Stand-in for Minecraft 1.7.10: the slots of an open inventory.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class Container {

    public List<Slot> field_75151_b = new ArrayList<>();
    /** How often its changes were sent to the client. */
    public int sends;

    public void func_75142_b() {
        sends++;
    }
}
