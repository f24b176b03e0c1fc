/*
 * Carries the book JSON from server to client in gzip-compressed form. The sending constructor
 * compresses the text, toBytes writes a length-prefixed byte array and fromBytes reads it back. On
 * the client, json() inflates it under a size cap. The handler passes the text to the registered
 * client hook.
 */
package com.zaldelor.questbook.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class MessageBook implements IMessage {
    /**
     * Cap on the decompressed book, 4 * 1024 * 1024 = 4,194,304 bytes, checked in json().
     */
    private static final int MAX_JSON = 4 * 1024 * 1024;

    private byte[] packed;

    /**
     * Empty constructor used when a received message is created before fromBytes fills packed.
     */
    public MessageBook() {}

    public MessageBook(String json) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        packed = bytes.toByteArray();
    }

    public String json() throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(packed))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                // The check follows each write, so the output can pass the cap by up to one
                // 8192-byte buffer before the IOException stops it.
                if (out.size() > MAX_JSON) throw new IOException("The book from the server is longer than " + MAX_JSON + " bytes");
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(packed.length);
        buf.writeBytes(packed);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        int length = buf.readInt();
        // A negative length, or one larger than the bytes left, fails before allocating, so a bad
        // header cannot request a huge array.
        if (length < 0 || length > buf.readableBytes()) throw new IllegalArgumentException("Bad length of the book: " + length);
        packed = new byte[length];
        buf.readBytes(packed);
    }

    public static final class Handler implements IMessageHandler<MessageBook, IMessage> {
        @Override
        public IMessage onMessage(MessageBook message, MessageContext ctx) {
            QuestBookNetwork.ClientSide client = QuestBookNetwork.client;
            if (client != null) {
                try {
                    client.book(message.json());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return null;
        }
    }
}
