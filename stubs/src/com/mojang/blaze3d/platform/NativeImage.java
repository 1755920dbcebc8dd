// Stand-in for the host (Blaze3D renderer): keeps what is written to it, draws nothing.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** An image in memory, pixels as 0xAARRGGBB. */
public final class NativeImage implements AutoCloseable {
    private final int width, height;
    private int[] pixels;
    /**
     * The clear flag is ignored and pixels always start zeroed, whereas the real NativeImage
     * zeroes its memory only when asked.
     */
    public NativeImage(int width, int height, boolean clear) { this.width = width; this.height = height; pixels = new int[width * height]; }
    /** Reads a PNG. */
    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Not an image");
        NativeImage out = new NativeImage(image.getWidth(), image.getHeight(), false);
        image.getRGB(0, 0, out.width, out.height, out.pixels, 0, out.width);
        return out;
    }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getPixel(int x, int y) { checkOpen(); return pixels[x + y * width]; }
    public void setPixel(int x, int y, int argb) { checkOpen(); pixels[x + y * width] = argb; }
    private void checkOpen() { if (pixels == null) throw new IllegalStateException("Image is closed"); }
    @Override public void close() { pixels = null; }
}
