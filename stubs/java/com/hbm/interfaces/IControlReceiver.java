// Stand-in for HBM's Nuclear Tech: a machine that takes control data from a player.
package com.hbm.interfaces;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

public interface IControlReceiver {
    void receiveControl(EntityPlayer player, NBTTagCompound data);
}
