// Stand-in for the host (Blaze3D renderer): keeps what is written to it, draws nothing.
package com.mojang.blaze3d.textures;

/** A texture's pixels, 0xAARRGGBB, row by row. */
public final class GpuTexture implements AutoCloseable {
    private final String label;
    private final int width, height;
    private final int[] pixels;
    private boolean closed;
    public GpuTexture(String label, int width, int height) { this.label = label; this.width = width; this.height = height; pixels = new int[width * height]; }
    public String getLabel() { return label; }
    public int getWidth(int mip) { return width; }
    public int getHeight(int mip) { return height; }
    public int getPixel(int x, int y) { return pixels[x + y * width]; }
    public void setPixel(int x, int y, int argb) { checkOpen(); pixels[x + y * width] = argb; }
    public boolean isClosed() { return closed; }
    private void checkOpen() { if (closed) throw new IllegalStateException("Texture " + label + " is closed"); }
    @Override public void close() { closed = true; }
}
