// Stand-in for HBM's Nuclear Tech: the ammo press, which selects its recipe by index.
package com.hbm.tileentity.machine;

import com.hbm.interfaces.IControlReceiver;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

public class TileEntityMachineAmmoPress extends TileEntity implements IControlReceiver {

    public int selectedRecipe = -1;

    @Override
    public void receiveControl(EntityPlayer player, NBTTagCompound data) {
        if (data.func_74764_b("selection")) {
            selectedRecipe = data.func_74762_e("selection");
        }
    }
}
