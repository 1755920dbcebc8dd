// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.Shapes;

public class MushroomBlock extends Block {
    public MushroomBlock(Properties properties) { super(properties.noOcclusion().shape(Shapes.box(5, 0, 5, 11, 6, 11))); }
}
