// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A growable byte buffer with a read position. */
public class FriendlyByteBuf {
    private byte[] bytes;
    private int writeIndex, readIndex;
    public FriendlyByteBuf() { bytes = new byte[64]; }
    public FriendlyByteBuf(byte[] content) { bytes = content.clone(); writeIndex = content.length; }
    public byte[] toByteArray() { return Arrays.copyOf(bytes, writeIndex); }
    public int readableBytes() { return writeIndex - readIndex; }

    public FriendlyByteBuf writeByte(int b) {
        if (writeIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writeIndex++] = (byte) b;
        return this;
    }
    public byte readByte() {
        if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("No bytes left to read");
        return bytes[readIndex++];
    }
    public FriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) { writeByte(value & 0x7F | 0x80); value >>>= 7; }
        return writeByte(value);
    }
    public int readVarInt() {
        int value = 0, shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }
    /** Writes a UTF-8 string of at most maxLength characters, refusing a longer one. */
    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        // Throws IllegalArgumentException here, where the game's buffer throws Netty's
        // EncoderException.
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        for (byte b : utf) writeByte(b);
        return this;
    }
    public String readUtf(int maxLength) {
        int length = readVarInt();
        // These checks throw IllegalStateException, where the game's buffer throws Netty's
        // DecoderException.
        if (length > maxLength * 3 || length < 0 || length > readableBytes()) throw new IllegalStateException("Bad string length " + length);
        String text = new String(bytes, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        if (text.length() > maxLength) throw new IllegalStateException("String too long (" + text.length() + " > " + maxLength + ")");
        return text;
    }
}
