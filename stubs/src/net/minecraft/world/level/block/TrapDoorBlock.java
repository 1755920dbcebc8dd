// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A trapdoor on the bottom half: closed it is a thin slab, open a thin panel on the south side. */
public class TrapDoorBlock extends Block {
    private static final VoxelShape CLOSED = Shapes.box(0, 0, 0, 16, 3, 16), OPEN = Shapes.box(0, 0, 13, 16, 16, 16);
    public TrapDoorBlock(Properties properties) { super(properties.noOcclusion().variants("open=false", "open=true")); }
    @Override protected VoxelShape getShape(BlockState state) { return state.variant().equals("open=true") ? OPEN : CLOSED; }
}
