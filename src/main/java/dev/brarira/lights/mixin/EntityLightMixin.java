/*
 * Takes the packed light that vanilla returns for an entity and replaces it with LightVolume's
 * result, sampled at the entity's X and Z at eye height.
 */
package dev.brarira.lights.mixin;

import dev.brarira.lights.LightVolume;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityRenderer.class)
public class EntityLightMixin {
    @Inject(method = "getPackedLightCoords", at = @At("RETURN"), cancellable = true)
    private void light(Entity e, float pt, CallbackInfoReturnable<Integer> ci) { ci.setReturnValue(LightVolume.INSTANCE.packedLight(ci.getReturnValue(), e.getX(), e.getEyeY(), e.getZ())); }
}
