/*
 * Runs PackRecipes.register at the end of SerializableRecipe.initialize, after the method's own
 * recipe loading has finished. The handler is static because its target method is static.
 */
package com.zaldelor.questbook.mixins.late.hbm;

import com.hbm.inventory.recipes.loader.SerializableRecipe;
import com.zaldelor.questbook.hbm.PackRecipes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SerializableRecipe.class, remap = false)
public abstract class MixinSerializableRecipe {
    @Inject(method = "initialize", at = @At("TAIL"))
    private static void questbook$addPackRecipes(CallbackInfo ci) {
        PackRecipes.register();
    }
}
