// Stand-in for the host (Blaze3D renderer): keeps what is written to it, draws nothing.
package com.mojang.blaze3d.pipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

/** How a kind of geometry is drawn: its shaders, samplers, uniforms and blend and depth states. */
public record RenderPipeline(Identifier location, Identifier vertexShader, Identifier fragmentShader, List<String> samplers,
        List<String> uniforms, ColorTargetState colorTargetState, DepthStencilState depthStencilState) {
    public Identifier getLocation() { return location; }
    public ColorTargetState getColorTargetState() { return colorTargetState; }
    public DepthStencilState getDepthStencilState() { return depthStencilState; }
    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet s : snippets) {
            // Each snippet overwrites the shaders and states even where its own are null, so the
            // last snippet wins outright. The real builder takes only the parts a snippet sets.
            builder.vertexShader = s.vertexShader(); builder.fragmentShader = s.fragmentShader();
            builder.samplers.addAll(s.samplers()); builder.uniforms.addAll(s.uniforms());
            builder.colorTargetState = s.colorTargetState(); builder.depthStencilState = s.depthStencilState();
        }
        return builder;
    }

    /** Shared parts that pipelines are built from. */
    public record Snippet(Identifier vertexShader, Identifier fragmentShader, List<String> samplers, List<String> uniforms,
            ColorTargetState colorTargetState, DepthStencilState depthStencilState) {}

    public static final class Builder {
        private Identifier location, vertexShader, fragmentShader;
        private final List<String> samplers = new ArrayList<>(), uniforms = new ArrayList<>();
        private ColorTargetState colorTargetState = new ColorTargetState(false);
        private DepthStencilState depthStencilState = new DepthStencilState(true);
        public Builder withLocation(Identifier location) { this.location = location; return this; }
        public Builder withVertexShader(Identifier shader) { vertexShader = shader; return this; }
        public Builder withFragmentShader(Identifier shader) { fragmentShader = shader; return this; }
        public Builder withSampler(String name) { samplers.add(name); return this; }
        public Builder withUniform(String name) { uniforms.add(name); return this; }
        public Builder withColorTargetState(ColorTargetState state) { colorTargetState = state; return this; }
        public Builder withDepthStencilState(DepthStencilState state) { depthStencilState = state; return this; }
        public Snippet buildSnippet() { return new Snippet(vertexShader, fragmentShader, List.copyOf(samplers), List.copyOf(uniforms), colorTargetState, depthStencilState); }
        public RenderPipeline build() {
            if (location == null) throw new IllegalStateException("Pipeline needs a location");
            return new RenderPipeline(location, vertexShader, fragmentShader, List.copyOf(samplers), List.copyOf(uniforms), colorTargetState, depthStencilState);
        }
    }
}
