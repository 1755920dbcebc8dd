// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.BlockStateModelSet;

/** Holds the current model set; a reload bakes a new one. */
public final class ModelManager {
    private BlockStateModelSet set = new BlockStateModelSet();
    public BlockStateModelSet getBlockStateModelSet() { return set; }
    public void reload() { set = new BlockStateModelSet(); }
}
