// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;

public final class CustomPayloadEvent {
    /** The sender is the player when the server receives, and null on the client. */
    public record Context(ServerPlayer sender) {
        public ServerPlayer getSender() { return sender; }
    }
    private CustomPayloadEvent() {}
}
