// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.resources.model;

import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Holds only the blocks and particles atlases; getAtlasOrThrow throws for any other id.
 */
public final class AtlasManager {
    private final Map<Identifier, TextureAtlas> atlases;
    public AtlasManager(ResourceManager resources) {
        atlases = Map.of(AtlasIds.BLOCKS, new TextureAtlas(TextureAtlas.LOCATION_BLOCKS, resources),
                AtlasIds.PARTICLES, new TextureAtlas(TextureAtlas.LOCATION_PARTICLES, resources));
    }
    public TextureAtlas getAtlasOrThrow(Identifier id) {
        TextureAtlas atlas = atlases.get(id);
        if (atlas == null) throw new IllegalArgumentException("No atlas " + id);
        return atlas;
    }
}
