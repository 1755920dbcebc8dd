// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A door facing north: closed it is a thin panel across z, open a thin panel across x. */
public class DoorBlock extends Block {
    private static final VoxelShape CLOSED = Shapes.box(0, 0, 0, 16, 16, 3), OPEN = Shapes.box(0, 0, 0, 3, 16, 16);
    public DoorBlock(Properties properties) { super(properties.noOcclusion().variants("open=false", "open=true")); }
    @Override protected VoxelShape getShape(BlockState state) { return state.variant().equals("open=true") ? OPEN : CLOSED; }
}
