// Stand-in for Minecraft 1.7.10: the style of a chat line.
package net.minecraft.util;

public final class ChatStyle {

    private EnumChatFormatting color;

    public ChatStyle func_150238_a(EnumChatFormatting color) {
        this.color = color;
        return this;
    }
}
