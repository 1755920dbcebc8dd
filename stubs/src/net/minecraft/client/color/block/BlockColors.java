// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The tint sources of blocks, by tint index. */
public final class BlockColors {
    private final Map<Block, List<BlockTintSource>> sources = new HashMap<>();
    public void register(Block block, BlockTintSource... byIndex) { sources.put(block, List.of(byIndex)); }
    public BlockTintSource getTintSource(BlockState state, int index) {
        List<BlockTintSource> list = sources.get(state.getBlock());
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }
}
