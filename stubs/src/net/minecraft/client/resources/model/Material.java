// Stand-in for the host (Minecraft), written from the mod's calls; not the real game.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public record Material(TextureAtlasSprite sprite) {}
