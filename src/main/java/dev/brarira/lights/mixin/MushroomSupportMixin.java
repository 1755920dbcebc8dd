/*
 * Runs at the start of canSurvive for every block state: on a server level, when MushroomLights
 * says the state is a mushroom and the position is supported, survival is forced to true;
 * otherwise, or on other level readers, the vanilla check runs as usual.
 */
package dev.brarira.lights.mixin;

import dev.brarira.lights.MushroomLights;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockBehaviour.BlockStateBase.class)
public class MushroomSupportMixin {
    @Inject(method = "canSurvive", at = @At("HEAD"), cancellable = true)
    private void ultravioletSupport(LevelReader level, BlockPos pos, CallbackInfoReturnable<Boolean> ci) {
        // The mixin's code runs inside BlockStateBase, so this is the block state itself; the cast
        // through Object is needed because the compiler only sees the mixin class.
        BlockState state = (BlockState) (Object) this;
        if (level instanceof ServerLevel server && MushroomLights.mushroom(state) && MushroomLights.supported(server, pos)) ci.setReturnValue(true);
    }
}
