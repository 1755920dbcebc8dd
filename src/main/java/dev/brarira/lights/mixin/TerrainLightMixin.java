package dev.brarira.lights.mixin;

import com.mojang.blaze3d.systems.RenderPass;

import dev.brarira.lights.LightVolume;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public class TerrainLightMixin {
    /**
     * Binds the near volume and the far field to the pass the terrain is drawn in, before it draws.
     */
    @Inject(method = "drawTerrain", at = @At("HEAD"))
    private void light(RenderPass pass, CallbackInfo ci) { LightVolume.INSTANCE.bind(pass); }
}
