// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.server;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** Registers the vanilla content once, blocks before the items that place them. */
public final class Bootstrap {
    public static void bootStrap() {
        Blocks.bootstrap();
        Items.bootstrap();
        EntityTypes.bootstrap();
    }
    private Bootstrap() {}
}
