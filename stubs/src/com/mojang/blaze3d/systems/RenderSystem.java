// Stand-in for the host (Blaze3D renderer): keeps what is written to it, draws nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static GpuDevice device;
    private static final SamplerCache SAMPLERS = new SamplerCache();
    /** Made when the window opens. */
    public static void initRenderer(GpuDevice gpu) { device = gpu; }
    public static GpuDevice getDevice() {
        if (device == null) throw new IllegalStateException("Renderer not initialised");
        return device;
    }
    public static SamplerCache getSamplerCache() { return SAMPLERS; }
    private RenderSystem() {}
}
