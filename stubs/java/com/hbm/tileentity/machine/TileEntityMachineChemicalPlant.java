// Stand-in for HBM's Nuclear Tech: a machine whose recipe can be set remotely (the late mixin MixinRemoteRecipes targets it).
package com.hbm.tileentity.machine;

import net.minecraft.tileentity.TileEntity;

public class TileEntityMachineChemicalPlant extends TileEntity {
}
