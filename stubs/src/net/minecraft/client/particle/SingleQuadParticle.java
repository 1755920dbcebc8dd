// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.particle;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;

/** A particle drawn as one camera-facing quad of a sprite. */
public abstract class SingleQuadParticle extends Particle {
    protected TextureAtlasSprite sprite;
    protected float quadSize = 0.1F;
    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) { super(level, x, y, z); this.sprite = sprite; }
    protected abstract Layer getLayer();
    public Layer layer() { return getLayer(); }
    public TextureAtlasSprite sprite() { return sprite; }
    public int lightCoords(float partialTick) { return getLightCoords(partialTick); }
    public record Layer(boolean translucent, Identifier textureAtlasLocation, RenderPipeline pipeline) {}
}
