// Stand-in for FML 1.7.10: a key was pressed out of any screen.
package cpw.mods.fml.common.gameevent;

public class InputEvent {

    public static final class KeyInputEvent extends InputEvent {
    }
}
