// Stand-in for the host (Blaze3D renderer): keeps what is written to it, draws nothing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;

public final class SamplerCache {
    public GpuSampler getClampToEdge(FilterMode filter) { return new GpuSampler(filter, true); }
}
