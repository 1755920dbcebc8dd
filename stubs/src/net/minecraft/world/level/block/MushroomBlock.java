// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;

public class MushroomBlock extends Block {
    public MushroomBlock(Properties properties) { super(properties.noOcclusion().shape(Shapes.box(5, 0, 5, 11, 6, 11))); }
    /** One random tick in 25 spreads it to a free spot next to it where it survives, unless five stand within 4 blocks. */
    @Override protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.nextInt(25) != 0) return;
        int near = 0;
        for (int dx = -4; dx <= 4; dx++) for (int dy = -1; dy <= 1; dy++) for (int dz = -4; dz <= 4; dz++)
            if (level.getBlockState(pos.offset(dx, dy, dz)).is(this) && ++near >= 5) return;
        BlockPos to = pos.offset(random.nextInt(3) - 1, random.nextInt(2) - random.nextInt(2), random.nextInt(3) - 1);
        if (level.getBlockState(to).isAir() && state.canSurvive(level, to)) level.setBlock(to, state, 2);
    }
    /** On a sturdy block, in block light below 13. */
    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP) && level.getBlockLight(pos) < 13;
    }
}
