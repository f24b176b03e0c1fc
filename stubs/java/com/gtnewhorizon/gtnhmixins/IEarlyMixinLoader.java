// Stand-in for the GTNH mixin loader: gives the mixins into the game itself, from a coremod.
package com.gtnewhorizon.gtnhmixins;

import java.util.List;
import java.util.Set;

public interface IEarlyMixinLoader {
    String getMixinConfig();

    List<String> getMixins(Set<String> loadedCoreMods);
}
