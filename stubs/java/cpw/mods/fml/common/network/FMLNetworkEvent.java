// Stand-in for FML 1.7.10: the client's connection to a server ended.
package cpw.mods.fml.common.network;

public class FMLNetworkEvent {

    public static final class ClientDisconnectionFromServerEvent extends FMLNetworkEvent {
    }
}
