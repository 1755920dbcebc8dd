// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.server;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraftforge.network.SimpleChannel;

/**
 * The server a singleplayer client runs: one level, the client's player as its owner, joined
 * through a connection whose ends open the mods' channels, and the client's level kept in step.
 */
public final class IntegratedServer extends MinecraftServer {
    public final ServerLevel overworld;
    public final ServerPlayer player;

    private IntegratedServer(GameProfile owner) {
        super(new NameAndId(owner));
        overworld = createLevel();
        player = new ServerPlayer(overworld, owner);
    }

    /** Opens the world and joins the client to it. withChannels false stands for a server without the mods. */
    public static IntegratedServer start(Minecraft minecraft, GameProfile owner, boolean withChannels) {
        IntegratedServer server = new IntegratedServer(owner);
        ClientLevel level = new ClientLevel();
        server.overworld.blockListener = (pos, state) -> {
            level.getChunkSource().getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.FULL, true);
            level.setBlock(pos, state, 3);
        };
        Connection client = new Connection(PacketFlow.CLIENTBOUND), serverEnd = new Connection(PacketFlow.SERVERBOUND);
        Connection.pair(client, serverEnd);
        server.player.connection = serverEnd;
        SimpleChannel.openAll(client, null);
        if (withChannels) SimpleChannel.openAll(serverEnd, server.player);
        server.overworld.addFreshEntity(server.player);
        server.getPlayerList().getPlayers().add(server.player);
        ClientPacketListener listener = new ClientPacketListener(client);
        minecraft.setConnection(listener);
        minecraft.level = level;
        minecraft.player = new LocalPlayer(level, owner, listener);
        level.addFreshEntity(minecraft.player);
        CreativeModeTabs.tryRebuildTabContents(level.enabledFeatures(), false, level.registryAccess());
        return server;
    }

    /** Loads the chunks within radius of chunk (cx, cz) on the server and the client. */
    public void loadChunks(int cx, int cz, int radius) {
        for (int x = cx - radius; x <= cx + radius; x++) for (int z = cz - radius; z <= cz + radius; z++) {
            overworld.getChunkSource().getChunk(x, z, ChunkStatus.FULL, true);
            Minecraft.getInstance().level.getChunkSource().getChunk(x, z, ChunkStatus.FULL, true);
        }
    }

    /** Moves the player on both sides. */
    public void movePlayer(double x, double y, double z) {
        player.setPos(x, y, z);
        Minecraft.getInstance().player.setPos(x, y, z);
    }
}
