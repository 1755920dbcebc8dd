// Stand-in for the host (Blaze3D renderer): keeps what is written to it, draws nothing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTexture;

import java.nio.ByteBuffer;

/** Copies data into textures and buffers. */
public final class CommandEncoder {
    public void writeToTexture(GpuTexture texture, NativeImage image) { writeToTexture(texture, image, 0, 0, 0, 0); }
    /** Copies the whole image into the texture with its top left corner at (x, y). */
    public void writeToTexture(GpuTexture texture, NativeImage image, int mipLevel, int depthOrLayer, int x, int y) {
        if (x + image.getWidth() > texture.getWidth(mipLevel) || y + image.getHeight() > texture.getHeight(mipLevel))
            throw new IllegalArgumentException("Image does not fit in texture " + texture.getLabel());
        for (int j = 0; j < image.getHeight(); j++) for (int i = 0; i < image.getWidth(); i++) texture.setPixel(x + i, y + j, image.getPixel(i, j));
    }
    public void writeToBuffer(GpuBufferSlice slice, ByteBuffer data) {
        if (slice.buffer().isClosed()) throw new IllegalStateException("Buffer " + slice.buffer().label() + " is closed");
        if (data.remaining() > slice.length()) throw new IllegalArgumentException("Data does not fit in buffer " + slice.buffer().label());
        slice.buffer().contents().position(slice.offset()).put(data.duplicate());
    }
}
