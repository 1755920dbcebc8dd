// Stand-in for the host (Minecraft), written from the mod's calls; not the real game.
package net.minecraft.world.level.chunk;

public final class LevelChunk extends ChunkAccess {
    public LevelChunk(int x, int z, int minSectionY, int sectionCount) { super(x, z, minSectionY, sectionCount); }
}
