// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/** An atlas of sprites; a sprite whose texture no pack holds is the missing sprite. */
public final class TextureAtlas {
    public static final Identifier LOCATION_BLOCKS = Identifier.withDefaultNamespace("textures/atlas/blocks.png");
    public static final Identifier LOCATION_PARTICLES = Identifier.withDefaultNamespace("textures/atlas/particles.png");
    public static final Identifier MISSING = Identifier.withDefaultNamespace("missingno");
    private final Identifier location;
    private final ResourceManager resources;
    public TextureAtlas(Identifier location, ResourceManager resources) { this.location = location; this.resources = resources; }
    public Identifier location() { return location; }
    public TextureAtlasSprite getSprite(Identifier id) {
        boolean present = resources.getResource(Identifier.fromNamespaceAndPath(id.getNamespace(), "textures/" + id.getPath() + ".png")).isPresent();
        return new TextureAtlasSprite(location, new SpriteContents(present ? id : MISSING));
    }
}
