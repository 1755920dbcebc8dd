// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** One face of a model, drawn with a sprite; a tint index of -1 means untinted. */
public record BakedQuad(MaterialInfo materialInfo) {
    public record MaterialInfo(TextureAtlasSprite sprite, int tintIndex, int lightEmission) {
        public boolean isTinted() { return tintIndex != -1; }
    }
}
