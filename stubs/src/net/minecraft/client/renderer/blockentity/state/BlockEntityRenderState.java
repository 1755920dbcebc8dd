// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/** What a block entity renderer draws from, filled each frame. */
public class BlockEntityRenderState {
    public BlockPos blockPos;
    public int lightCoords;
    public ModelFeatureRenderer.CrumblingOverlay breakProgress;
    public static void extractBase(BlockEntity blockEntity, BlockEntityRenderState state, ModelFeatureRenderer.CrumblingOverlay overlay) {
        state.blockPos = blockEntity.getBlockPos();
        state.lightCoords = LightTexture.pack(blockEntity.getLevel().getBlockLight(blockEntity.getBlockPos()), 15);
        state.breakProgress = overlay;
    }
}
