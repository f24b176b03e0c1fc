/*
 * Guards the remote setrecipe function on assembly machines, chemical plants and the fusion torus.
 * At the head of runRORFunction it asks HbmLocks.mayRemoteControl with the machine and the
 * requested recipe. A refusal returns null and skips the original function body.
 */
package com.zaldelor.questbook.mixins.late.hbm;

import com.hbm.tileentity.machine.TileEntityMachineAssemblyMachine;
import com.hbm.tileentity.machine.TileEntityMachineChemicalPlant;
import com.hbm.tileentity.machine.fusion.TileEntityFusionTorus;
import com.zaldelor.questbook.hbm.HbmLocks;

import net.minecraft.tileentity.TileEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = {
        TileEntityMachineAssemblyMachine.class,
        TileEntityMachineChemicalPlant.class,
        TileEntityFusionTorus.class
}, remap = false)
public abstract class MixinRemoteRecipes {
    @Inject(method = "runRORFunction", at = @At("HEAD"), cancellable = true)
    private void questbook$lockRemoteRecipes(String name, String[] params, CallbackInfoReturnable<String> cir) {
        // Only FUN:setrecipe with exactly one parameter is checked; other names or parameter
        // counts run unchanged.
        if ("FUN:setrecipe".equals(name) && params != null && params.length == 1 && !HbmLocks.mayRemoteControl((TileEntity) (Object) this, params[0])) {
            cir.setReturnValue(null);
        }
    }
}
