/*
 * Adds the light samplers and uniform blocks to the terrain pipeline while its builder is still
 * open, so the terrain pass will accept what TerrainLightMixin binds to it.
 */
package dev.brarira.lights.mixin;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(RenderPipeline.Builder.class)
public abstract class TerrainPipelineMixin {
    /**
     * These shadows reach the builder's own pipeline id and its own sampler and uniform
     * declaration methods.
     */
    @Shadow private Identifier location;
    @Shadow public abstract RenderPipeline.Builder withSampler(String name);
    @Shadow public abstract RenderPipeline.Builder withUniform(String name);

    /**
     * Declares the samplers and uniform blocks that TerrainLightMixin binds on the terrain pipeline,
     * so its pass keeps them.
     */
    @Inject(method = "build", at = @At("HEAD"))
    private void declareLight(CallbackInfoReturnable<RenderPipeline> cir) {
        // Only the vanilla pipeline named pipeline/terrain gets the extra declarations, and every
        // other pipeline is built untouched.
        if (!Identifier.withDefaultNamespace("pipeline/terrain").equals(location)) return;
        // These five names are the keys under which RenderTest finds the bound textures and
        // buffers on the terrain pass.
        withSampler("u_NLVolume").withSampler("u_NLAtlas").withSampler("u_NLSections").withUniform("u_NLParams").withUniform("u_NLFarParams");
    }
}
