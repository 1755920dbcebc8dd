/*
 * Exposes RenderPipelines' register method through an invoker; the body only runs if the mixin was
 * not applied, and then it throws.
 */
package dev.brarira.lights.mixin;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.renderer.RenderPipelines;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(RenderPipelines.class)
public interface RenderPipelinesAccess {
    @Invoker("register") static RenderPipeline register(RenderPipeline pipeline) { throw new AssertionError("Mixin not applied"); }
}
