/*
 * After vanilla fills the base of a block entity's render state, replaces its packed light with
 * LightVolume's result, sampled at the centre of the block's cell and given the vanilla value as
 * input.
 */
package dev.brarira.lights.mixin;

import dev.brarira.lights.LightVolume;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntityRenderState.class)
public class BlockEntityLightMixin {
    @Inject(method = "extractBase", at = @At("TAIL"))
    private static void light(BlockEntity block, BlockEntityRenderState state, ModelFeatureRenderer.CrumblingOverlay overlay, CallbackInfo ci) {
        // Adding 0.5 on each axis moves the sample point from the block's corner to its centre.
        BlockPos p = block.getBlockPos(); state.lightCoords = LightVolume.INSTANCE.packedLight(state.lightCoords, p.getX()+.5, p.getY()+.5, p.getZ()+.5);
    }
}
