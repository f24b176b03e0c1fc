// Stand-in for FML 1.7.10: varints and UTF-8 strings in a netty buffer.
package cpw.mods.fml.common.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public final class ByteBufUtils {

    private ByteBufUtils() {
    }

    public static void writeVarInt(ByteBuf buf, int value, int maxSize) {
        for (int i = 0; i < maxSize; i++) {
            if ((value & ~0x7F) == 0) {
                buf.writeByte(value);
                return;
            }
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        throw new IllegalArgumentException("The value doesn't fit in " + maxSize + " bytes");
    }

    public static int readVarInt(ByteBuf buf, int maxSize) {
        int value = 0;
        for (int i = 0; i < maxSize; i++) {
            int b = buf.readUnsignedByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("A varint longer than " + maxSize + " bytes");
    }

    public static void writeUTF8String(ByteBuf buf, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Here the length may take up to 5 bytes, unlike FML, which allows 2 and rejects strings
        // of 32767 or more UTF-8 bytes.
        writeVarInt(buf, bytes.length, 5);
        buf.writeBytes(bytes);
    }

    public static String readUTF8String(ByteBuf buf) {
        byte[] bytes = new byte[readVarInt(buf, 5)];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
