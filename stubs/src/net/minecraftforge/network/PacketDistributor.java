// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

/** Where a message goes: to one player from the server, or to the server from the client. */
public final class PacketDistributor {
    public static final PacketDistributor PLAYER = new PacketDistributor();
    public static final PacketDistributor SERVER = new PacketDistributor();
    public record PacketTarget(Connection connection) {}
    public PacketTarget with(ServerPlayer player) { return new PacketTarget(player.connection); }
    public PacketTarget noArg() { return new PacketTarget(Minecraft.getInstance().getConnection().getConnection()); }
}
