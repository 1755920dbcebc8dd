// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Extra data kept at one block, such as a chest's. */
public class BlockEntity {
    private final Level level;
    private final BlockPos pos;
    public BlockEntity(Level level, BlockPos pos) { this.level = level; this.pos = pos.immutable(); }
    public Level getLevel() { return level; }
    public BlockPos getBlockPos() { return pos; }
}
