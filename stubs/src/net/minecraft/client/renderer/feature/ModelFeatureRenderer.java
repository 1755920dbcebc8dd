// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    /** The breaking progress drawn over a block, 0 to 9. */
    public record CrumblingOverlay(int progress) {}
    private ModelFeatureRenderer() {}
}
