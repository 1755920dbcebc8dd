/*
 * After the client level marks blocks at a position dirty, passes that position to
 * LightVolume.invalidate.
 */
package dev.brarira.lights.mixin;

import dev.brarira.lights.LightVolume;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientLevel.class)
public class LevelMixin {
    @Inject(method = "setBlocksDirty", at = @At("TAIL"))
    private void changed(BlockPos pos, BlockState old, BlockState nu, CallbackInfo ci) { LightVolume.INSTANCE.invalidate(pos); }
}
