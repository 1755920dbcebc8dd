// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.chunk;

public final class LevelChunk extends ChunkAccess {
    public LevelChunk(int x, int z, int minSectionY, int sectionCount) { super(x, z, minSectionY, sectionCount); }
}
