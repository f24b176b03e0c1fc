package com.zaldelor.questbook;

import com.gtnewhorizon.gtnhmixins.ILateMixinLoader;
import com.gtnewhorizon.gtnhmixins.LateMixin;

import java.util.List;
import java.util.Set;

/**
 * Late mixins into HBM's Nuclear Tech, applied only when that mod is loaded.
 */
@SuppressWarnings("unused") // found by the GTNH loader by its @LateMixin annotation
@LateMixin
public class QuestBookLateMixins implements ILateMixinLoader {

    /**
     * The configuration file containing all configurations for all late mixins.
     */
    @Override
    public String getMixinConfig() {
        return "mixins.questbook.late.json";
    }

    /**
     * @see ILateMixinLoader#getMixins
     */
    @Override
    public List<String> getMixins(Set<String> loadedMods) {
        // Without HBM the target classes are absent, so no mixin is applied at all.
        if (!loadedMods.contains("hbm")) return List.of();
        // Names are relative to the mixin package declared in the configuration file above.
        List<String> mixins = List.of(
                "late.hbm.MixinNBTControlPacketHandler",
                "late.hbm.MixinRemoteRecipes",
                "late.hbm.AccessorAnvilCraftPacket",
                "late.hbm.MixinAnvilCraftPacketHandler",
                "late.hbm.AccessorItemBobmazonPacket",
                "late.hbm.MixinItemBobmazonPacketHandler",
                "late.hbm.MixinSerializableRecipe");
        QuestBook.LOG.info("Loading the mixins on HBM's Nuclear Tech: {}", mixins);
        return mixins;
    }
}
