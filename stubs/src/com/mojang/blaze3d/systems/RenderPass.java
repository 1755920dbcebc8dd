// Stand-in for the host (Blaze3D renderer): keeps what is written to it, draws nothing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.LinkedHashMap;
import java.util.Map;

/** One draw pass; records its pipeline and the textures and uniform buffers bound to the names that pipeline declares. */
public final class RenderPass implements AutoCloseable {
    public RenderPipeline pipeline;
    public final Map<String, GpuTextureView> textures = new LinkedHashMap<>();
    public final Map<String, GpuSampler> samplers = new LinkedHashMap<>();
    public final Map<String, GpuBuffer> uniforms = new LinkedHashMap<>();
    public void setPipeline(RenderPipeline pipeline) { this.pipeline = pipeline; }
    public void bindTexture(String name, GpuTextureView view, GpuSampler sampler) {
        if (pipeline.samplers().contains(name)) { textures.put(name, view); samplers.put(name, sampler); }
    }
    public void setUniform(String name, GpuBuffer buffer) { if (pipeline.uniforms().contains(name)) uniforms.put(name, buffer); }
    @Override public void close() {}
}
