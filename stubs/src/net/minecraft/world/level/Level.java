// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.AABB;

/** Block states kept in chunks of sections from y -64 to 319, and the entities in a list. */
public abstract class Level implements LevelReader {
    public static final int MIN_Y = -64, HEIGHT = 384;
    private final ChunkSource chunkSource = new ChunkSource(MIN_Y >> 4, HEIGHT >> 4);
    protected final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.create(0);
    private final boolean clientSide;

    protected Level(boolean clientSide) { this.clientSide = clientSide; }
    public boolean isClientSide() { return clientSide; }
    public RandomSource getRandom() { return random; }
    public ChunkSource getChunkSource() { return chunkSource; }
    private LevelChunk chunkAt(BlockPos pos) { return chunkSource.getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.FULL, false); }
    /** The section holding pos, or null when its chunk is not loaded or pos is outside the height. */
    private LevelChunkSection sectionAt(BlockPos pos) {
        LevelChunk chunk = chunkAt(pos);
        return chunk == null || pos.getY() < MIN_Y || pos.getY() >= MIN_Y + HEIGHT ? null : chunk.getSections()[(pos.getY() - MIN_Y) >> 4];
    }
    @Override public boolean hasChunkAt(BlockPos pos) { return chunkAt(pos) != null; }
    @Override public BlockState getBlockState(BlockPos pos) {
        LevelChunkSection section = sectionAt(pos);
        return section == null ? Blocks.AIR.defaultBlockState() : section.getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }
    /** Sets a block in a loaded chunk; flags are the game's update flags. False when nothing changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        LevelChunkSection section = sectionAt(pos);
        if (section == null) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        section.setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
        blockChanged(pos.immutable(), old, state, flags);
        return true;
    }
    protected void blockChanged(BlockPos pos, BlockState old, BlockState state, int flags) {}

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) if (e != except && e.getBoundingBox().intersects(box) && predicate.test(e)) found.add(e);
        return found;
    }
    /**
     * Block light as plain flood fill without walls: the brightest emitter within 15 blocks, less
     * one a block of Manhattan distance.
     */
    public int getBlockLight(BlockPos pos) {
        int best = 0;
        for (int dx = -14; dx <= 14; dx++) for (int dy = -14; dy <= 14; dy++) for (int dz = -14; dz <= 14; dz++) {
            int d = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
            if (d < 15 - best) best = Math.max(best, getBlockState(pos.offset(dx, dy, dz)).getLightEmission() - d);
        }
        return best;
    }
    /** True when no block's collision shape overlaps the entity's box. */
    public boolean noCollision(Entity entity) {
        AABB box = entity.getBoundingBox();
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) for (int y = (int) Math.floor(box.minY); y < box.maxY; y++)
            for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                BlockPos p = new BlockPos(x, y, z);
                var shape = getBlockState(p).getCollisionShape(this, p);
                if (!shape.isEmpty() && shape.bounds().move(x, y, z).intersects(box)) return false;
            }
        return true;
    }
    public boolean addFreshEntity(Entity entity) { entities.add(entity); return true; }
    public void removeEntity(Entity entity) { entities.remove(entity); }
    /** Ticks every entity once. */
    public void tickEntities() { for (Entity e : List.copyOf(entities)) if (e.isAlive()) e.tick(); }
}
