// Stand-in for HBM's Nuclear Tech: control data a player's client sends to a machine.
package com.hbm.packet.toserver;

import com.hbm.interfaces.IControlReceiver;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.NBTTagCompound;

public class NBTControlPacket implements IMessage {

    /** The machine it is for (HBM finds it by its place in the player's world). */
    public IControlReceiver machine;
    public NBTTagCompound nbt;

    public NBTControlPacket() {
    }

    public NBTControlPacket(IControlReceiver machine, NBTTagCompound nbt) {
        this.machine = machine;
        this.nbt = nbt;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
    }

    @Override
    public void toBytes(ByteBuf buf) {
    }

    public static class Handler implements IMessageHandler<NBTControlPacket, IMessage> {
        @Override
        public IMessage onMessage(NBTControlPacket message, MessageContext ctx) {
            if (message.machine != null) {
                message.machine.receiveControl(ctx.getServerHandler().field_147369_b, message.nbt);
            }
            return null;
        }
    }
}
