// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items: one block item for each vanilla block. */
public final class Items {
    public static final Item AIR = blockItem(Blocks.AIR);
    public static final Item TORCH = blockItem(Blocks.TORCH);
    public static final Item GLOWSTONE = blockItem(Blocks.GLOWSTONE);
    public static final Item BROWN_MUSHROOM = blockItem(Blocks.BROWN_MUSHROOM);

    public static void bootstrap() {
        for (Block block : BuiltInRegistries.BLOCK) if (block.asItem() == AIR && block != Blocks.AIR) blockItem(block);
    }
    /** Registers an item that places the block, under the block's id. */
    public static Item blockItem(Block block) {
        var id = BuiltInRegistries.BLOCK.getKey(block);
        BlockItem item = BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
        block.bindItem(item);
        return item;
    }
    private Items() {}
}
