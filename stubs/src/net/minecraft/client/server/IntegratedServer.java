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
        ClientPacketListener listener = new ClientPacketListener(server.connect(server.player, withChannels));
        minecraft.setConnection(listener);
        minecraft.level = level;
        minecraft.player = new LocalPlayer(level, owner, listener);
        level.addFreshEntity(minecraft.player);
        CreativeModeTabs.tryRebuildTabContents(level.enabledFeatures(), false, level.registryAccess());
        return server;
    }

    /** Joins the player through a new connection and returns its client end; the server's end opens the mods' channels if withChannels. */
    private Connection connect(ServerPlayer player, boolean withChannels) {
        Connection client = new Connection(PacketFlow.CLIENTBOUND);
        player.connection = new Connection(PacketFlow.SERVERBOUND);
        Connection.pair(client, player.connection);
        SimpleChannel.openAll(client, null);
        if (withChannels) SimpleChannel.openAll(player.connection, player);
        overworld.addFreshEntity(player);
        getPlayerList().getPlayers().add(player);
        return client;
    }

    /** Another player joins from its own client, with the mods' channels. */
    public ServerPlayer join(GameProfile profile) {
        ServerPlayer other = new ServerPlayer(overworld, profile);
        connect(other, true);
        return other;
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
