// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.renderer.block;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The baked models of one model load: a block's own model, or a cube of its block texture. */
public final class BlockStateModelSet {
    private final Map<Block, BlockStateModel> models;
    public BlockStateModelSet(Map<Block, BlockStateModel> models) { this.models = Map.copyOf(models); }
    public BlockStateModel get(BlockState state) {
        BlockStateModel model = models.get(state.getBlock());
        if (model != null) return model;
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return BlockStateModel.cube(Identifier.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath()), -1, 0);
    }
}
