// Stand-in for the host (Blaze3D renderer): keeps what is written to it, draws nothing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.GpuFormat;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Makes textures and buffers and keeps a list of them. */
public final class GpuDevice {
    public record Limits(int maxTextureSize) {
        public int maxTextureSizeForFormat(GpuFormat format) { return maxTextureSize; }
    }
    public record DeviceInfo(Limits limits) {}
    private final DeviceInfo info;
    private final List<GpuTexture> textures = new ArrayList<>();
    private final List<GpuBuffer> buffers = new ArrayList<>();
    public GpuDevice(int maxTextureSize) { info = new DeviceInfo(new Limits(maxTextureSize)); }
    public DeviceInfo getDeviceInfo() { return info; }
    public GpuTexture createTexture(String label, int usage, GpuFormat format, int width, int height, int depthOrLayers, int mipLevels) {
        if (width > info.limits().maxTextureSize() || height > info.limits().maxTextureSize())
            throw new IllegalArgumentException("Texture " + label + " exceeds the device limit");
        GpuTexture texture = new GpuTexture(label, width, height);
        textures.add(texture);
        return texture;
    }
    public GpuTextureView createTextureView(GpuTexture texture) { return new GpuTextureView(texture); }
    public GpuBuffer createBuffer(Supplier<String> label, int usage, long size) {
        GpuBuffer buffer = new GpuBuffer(label.get(), usage, (int) size);
        buffers.add(buffer);
        return buffer;
    }
    public CommandEncoder createCommandEncoder() { return new CommandEncoder(); }
    /** The open texture with this label, or null. */
    public GpuTexture texture(String label) { return textures.stream().filter(t -> !t.isClosed() && t.getLabel().equals(label)).reduce((a, b) -> b).orElse(null); }
    /**
     * Like texture above, this lookup exists only in this stub, since the real GpuDevice cannot
     * find a buffer by label. Here the last open buffer with that label wins, else null.
     */
    public GpuBuffer buffer(String label) { return buffers.stream().filter(b -> !b.isClosed() && b.label().equals(label)).reduce((a, b) -> b).orElse(null); }
}
