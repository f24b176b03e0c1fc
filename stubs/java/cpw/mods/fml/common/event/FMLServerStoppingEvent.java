// Stand-in for FML 1.7.10: a server is stopping.
package cpw.mods.fml.common.event;

public final class FMLServerStoppingEvent {
}
