// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.renderer.block.dispatch;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

/** A block state's model: its parts and the sprite its particles use. */
public record BlockStateModel(Material particleMaterial, List<BlockStateModelPart> parts) {
    public void collectParts(RandomSource random, List<BlockStateModelPart> out) { out.addAll(parts); }

    public static TextureAtlasSprite sprite(Identifier texture) { return new TextureAtlasSprite(TextureAtlas.LOCATION_BLOCKS, new SpriteContents(texture)); }
    /** A cube with the same texture on all six faces. */
    public static BlockStateModel cube(Identifier texture, int tintIndex, int lightEmission) {
        var quad = List.of(new BakedQuad(new BakedQuad.MaterialInfo(sprite(texture), tintIndex, lightEmission)));
        Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
        for (Direction d : Direction.values()) faces.put(d, quad);
        return new BlockStateModel(new Material(sprite(texture)), List.of(new BlockStateModelPart(faces, List.of())));
    }
}
