/*
 * After the workbench or player inventory recomputes its crafting result, this hands the container
 * to Locks.hideLockedResult. Injecting at the tail means the normal result is already in place
 * when the lock code runs.
 */
package com.zaldelor.questbook.mixins.early;

import com.zaldelor.questbook.server.Locks;

import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.ContainerWorkbench;
import net.minecraft.inventory.IInventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({ContainerWorkbench.class, ContainerPlayer.class})
public abstract class MixinCraftingContainers {
    @Inject(method = "onCraftMatrixChanged", at = @At("TAIL"))
    private void questbook$hideLockedResult(IInventory inventory, CallbackInfo ci) {
        Locks.hideLockedResult((Container) (Object) this);
    }
}
