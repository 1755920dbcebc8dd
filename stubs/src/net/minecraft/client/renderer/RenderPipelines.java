// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

/** The game's render pipelines; each is registered so the renderer compiles it. */
public final class RenderPipelines {
    /**
     * Only the two pipelines below are registered, so getStaticPipelines returns a far shorter
     * list than the game's class.
     */
    private static final List<RenderPipeline> PIPELINES = new ArrayList<>();
    public static final RenderPipeline.Snippet PARTICLE_SNIPPET = RenderPipeline.builder()
            .withVertexShader(Identifier.withDefaultNamespace("core/particle"))
            .withFragmentShader(Identifier.withDefaultNamespace("core/particle"))
            .withSampler("Sampler0").withSampler("Sampler2").buildSnippet();
    public static final RenderPipeline TRANSLUCENT_PARTICLE = register(RenderPipeline.builder(PARTICLE_SNIPPET)
            .withLocation(Identifier.withDefaultNamespace("pipeline/translucent_particle"))
            .withColorTargetState(new ColorTargetState(true)).withDepthStencilState(new DepthStencilState(false)).build());
    /** The world's blocks: the block atlas and the lightmap. */
    public static final RenderPipeline TERRAIN = register(RenderPipeline.builder()
            .withLocation(Identifier.withDefaultNamespace("pipeline/terrain"))
            .withVertexShader(Identifier.withDefaultNamespace("core/terrain"))
            .withFragmentShader(Identifier.withDefaultNamespace("core/terrain"))
            .withSampler("Sampler0").withSampler("Sampler2").build());

    private static RenderPipeline register(RenderPipeline pipeline) {
        PIPELINES.add(pipeline);
        return pipeline;
    }
    public static List<RenderPipeline> getStaticPipelines() { return List.copyOf(PIPELINES); }
    private RenderPipelines() {}
}
