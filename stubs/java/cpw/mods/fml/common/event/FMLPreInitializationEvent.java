// Stand-in for FML 1.7.10: the first life-cycle event, with the game's config folder.
package cpw.mods.fml.common.event;

import java.io.File;

public final class FMLPreInitializationEvent {

    private final File configDir;

    public FMLPreInitializationEvent(File configDir) {
        this.configDir = configDir;
    }

    public File getModConfigurationDirectory() {
        return configDir;
    }
}
