/*
 * Encodes packets into a FriendlyByteBuf and decodes them back, checking that Settings survives a
 * round trip field for field and that Request refuses block ids longer than 256 characters.
 */
package dev.brarira.lights;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

class PacketCodecTest {
    @Test
    void settingsRoundTripInWriteOrder() {
        // Booleans are mixed true and false so that a swapped field order would change the decoded
        // record.
        var sent = new LightPackets.Settings(true, false, true, false, "minecraft:glowstone", true);
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        LightPackets.Settings.CODEC.encode(buffer, sent);
        // Decoding reads from a new buffer over the written bytes, so only the serialised form
        // carries the data.
        assertEquals(sent, LightPackets.Settings.CODEC.decode(new FriendlyByteBuf(buffer.toByteArray())));
    }

    @Test
    void requestRoundTripsAndRefusesIdsOver256Characters() {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        LightPackets.Request.CODEC.encode(buffer, new LightPackets.Request("minecraft:torch"));
        assertEquals("minecraft:torch", LightPackets.Request.CODEC.decode(buffer).block());
        // The limit is checked when encoding: 257 characters throw.
        assertThrows(RuntimeException.class, () -> LightPackets.Request.CODEC.encode(new FriendlyByteBuf(), new LightPackets.Request("a".repeat(257))));
    }
}
