// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.Block;

/** Holds the current model set; a reload bakes a new one. */
public final class ModelManager {
    private final Map<Block, BlockStateModel> definitions = new HashMap<>();
    private BlockStateModelSet set = new BlockStateModelSet(Map.of());
    public BlockStateModelSet getBlockStateModelSet() { return set; }
    /** Gives a block its own model from the next reload on. */
    public void define(Block block, BlockStateModel model) { definitions.put(block, model); }
    public void reload() { set = new BlockStateModelSet(definitions); }
}
