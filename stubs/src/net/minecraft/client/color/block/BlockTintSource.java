// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.color.block;

import net.minecraft.world.level.block.state.BlockState;

/** The 0xRRGGBB colour that tinted faces of a block take. */
@FunctionalInterface
public interface BlockTintSource {
    int color(BlockState state);
}
