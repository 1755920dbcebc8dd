// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.chunk;

/** A 16-wide column of sections, from the level's lowest section up. */
public abstract class ChunkAccess {
    public final int x, z;
    protected final int minSectionY;
    protected final LevelChunkSection[] sections;
    protected ChunkAccess(int x, int z, int minSectionY, int sectionCount) {
        this.x = x; this.z = z; this.minSectionY = minSectionY;
        sections = new LevelChunkSection[sectionCount];
        for (int i = 0; i < sectionCount; i++) sections[i] = new LevelChunkSection();
    }
    public LevelChunkSection[] getSections() { return sections; }
    public int getMinSectionY() { return minSectionY; }
}
