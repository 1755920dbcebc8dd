// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** Told of every block change, as the server tells the clients that track the chunk. */
    public BiConsumer<BlockPos, BlockState> blockListener = (pos, state) -> {};

    public ServerLevel(MinecraftServer server) { super(false); this.server = server; }
    public MinecraftServer getServer() { return server; }
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }
    @Override protected void blockChanged(BlockPos pos, BlockState old, BlockState state, int flags) {
        if ((flags & 2) != 0) blockListener.accept(pos, state);
    }
    /** One game tick of this level: three random block ticks in each section of each loaded chunk, then the entities. */
    public void tick() {
        for (LevelChunk chunk : getChunkSource().loaded()) for (int s = 0; s < chunk.getSections().length; s++) for (int i = 0; i < 3; i++) {
            BlockPos p = new BlockPos(chunk.x * 16 + getRandom().nextInt(16), (chunk.getMinSectionY() + s) * 16 + getRandom().nextInt(16), chunk.z * 16 + getRandom().nextInt(16));
            getBlockState(p).randomTick(this, p, getRandom());
        }
        tickEntities();
    }
}
