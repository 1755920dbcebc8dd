// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.renderer;

/** Packs block and sky light levels (0 to 15) as the renderer reads them. */
public final class LightTexture {
    public static int pack(int block, int sky) { return block << 4 | sky << 20; }
    public static int block(int packed) { return (packed & 0xFF) >> 4; }
    public static int sky(int packed) { return (packed >>> 16 & 0xFF) >> 4; }
    private LightTexture() {}
}
