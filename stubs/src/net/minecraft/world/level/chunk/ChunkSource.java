// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.chunk;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.chunk.status.ChunkStatus;

/** The level's loaded chunks; with load set, a missing chunk is made empty and loaded. */
public final class ChunkSource {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final int minSectionY, sectionCount;
    public ChunkSource(int minSectionY, int sectionCount) { this.minSectionY = minSectionY; this.sectionCount = sectionCount; }
    public Collection<LevelChunk> loaded() { return chunks.values(); }
    public LevelChunk getChunk(int x, int z, ChunkStatus status, boolean load) {
        long key = ((long) x << 32) ^ (z & 0xFFFFFFFFL);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null && load) chunks.put(key, chunk = new LevelChunk(x, z, minSectionY, sectionCount));
        return chunk;
    }
}
