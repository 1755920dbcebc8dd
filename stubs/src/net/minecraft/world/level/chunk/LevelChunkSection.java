// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A 16×16×16 cube of block states, x fastest, then z, then y. */
public final class LevelChunkSection {
    private final PalettedContainer<BlockState> states = new PalettedContainer<>(Blocks.AIR.defaultBlockState());
    private static int index(int x, int y, int z) { return (y << 8) | (z << 4) | x; }
    public BlockState getBlockState(int x, int y, int z) { return states.get(index(x, y, z)); }
    public void setBlockState(int x, int y, int z, BlockState state) { states.set(index(x, y, z), state); }
    public PalettedContainer<BlockState> getStates() { return states; }
    public boolean maybeHas(Predicate<BlockState> predicate) { return states.maybeHas(predicate); }
}
