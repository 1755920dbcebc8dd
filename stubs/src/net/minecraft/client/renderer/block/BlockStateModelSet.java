// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

/** The baked models of one model load: each block is a cube of its block texture, with an "_on" texture when lit. */
public final class BlockStateModelSet {
    public BlockStateModel get(BlockState state) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return BlockStateModel.cube(Identifier.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath()
                + (state.variant().equals("lit=true") ? "_on" : "")), -1, 0);
    }
}
