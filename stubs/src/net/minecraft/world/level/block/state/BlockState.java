// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public final class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block block, String variant) { super(block, variant); }
}
