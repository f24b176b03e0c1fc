package com.zaldelor.questbook;

import com.gtnewhorizon.gtnhmixins.IEarlyMixinLoader;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Early mixins into the game's crafting grids. FML loads this as a coremod (FMLCorePlugin in the jar's
 * manifest) and the GTNH loader asks it for its mixins.
 */
@SuppressWarnings("unused") // named by the jar's manifest
public class QuestBookEarlyMixins implements IFMLLoadingPlugin, IEarlyMixinLoader {

    @Override
    public String getMixinConfig() {
        return "mixins.questbook.early.json";
    }

    @Override
    public List<String> getMixins(Set<String> loadedCoreMods) {
        return List.of(
                "early.AccessorSlotCrafting",
                "early.MixinCraftingContainers");
    }

    /** The mixins do the work: no transformers, container, setup or access transformer of its own. */
    @Override
    public String[] getASMTransformerClass() {
        return null;
    }

    @Override
    public String getModContainerClass() {
        return null;
    }

    @Override
    public String getSetupClass() {
        return null;
    }

    @Override
    public void injectData(Map<String, Object> data) {
    }

    @Override
    public String getAccessTransformerClass() {
        return null;
    }
}
