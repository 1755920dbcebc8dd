// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.Shapes;

public class NetherFungusBlock extends Block {
    public NetherFungusBlock(Properties properties) { super(properties.noOcclusion().shape(Shapes.box(4, 0, 4, 12, 9, 12))); }
}
