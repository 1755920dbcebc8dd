/*
 * Derives lighting colours from the textures of a block state's baked model. Each public method
 * gathers sprites the same way: the particle sprite plus the quads of every model part for all six
 * directions and for null, with a fixed-seed random source so models with random variants pick the
 * same parts on every call. detect blends bright, saturated opaque pixels into one colour with its
 * strongest channel at 255, using only emissive quads when there are any. palette sorts pixels
 * into a coarse colour grid and picks at most 20 distinct colours. hasCustomTextures reports
 * whether any of those textures comes from a pack other than vanilla.
 */
package dev.brarira.lights;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.Color;
import java.io.InputStream;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.LoggerFactory;

/** Derives light colours from the textures of a block's model. */
public final class TextureColors {

    /**
     * A sprite paired with the RGB tint applied to it; record equality lets the sets drop repeated
     * sprite/tint pairs, while one sprite used with two tints is sampled twice.
     */
    record Surface(Identifier sprite, int tint) {}

    /**
     * Returns 0xRRGGBB. Falls back to 0xFFE7BC when no pixel qualifies; an exception stops
     * sampling but keeps whatever weight was already summed.
     */
    public static int detect(Minecraft mc, BlockState state, BlockPos pos) {
        double r = 0, g = 0, b = 0, weight = 0;
        java.util.Set<Surface> sprites = new java.util.HashSet<>();
        java.util.Set<Surface> emissive = new java.util.HashSet<>();
        try {
            BlockStateModel model = mc.getModelManager().getBlockStateModelSet().get(state);
            List<BlockStateModelPart> parts = new java.util.ArrayList<>();
            // Seed 0 keeps the chosen parts the same on every call for the same state.
            model.collectParts(RandomSource.create(0), parts);
            // The particle sprite is added untinted so a model whose parts yield no quads still
            // gives a texture to sample.
            sprites.add(new Surface(model.particleMaterial().sprite().contents().name(), 0xFFFFFF));
            List<Direction> faces = new java.util.ArrayList<>(java.util.Arrays.asList(Direction.values()));
            // The null direction returns the quads that have no cull face.
            faces.add(null);

            for (BlockStateModelPart part : parts) {
                for (Direction direction : faces) {
                    for (BakedQuad quad : part.getQuads(direction)) {
                        BakedQuad.MaterialInfo material = quad.materialInfo();
                        int tint = 0xFFFFFF;
                        if (material.isTinted()) {
                            BlockTintSource source = mc.getBlockColors().getTintSource(state, material.tintIndex());
                            // The mask drops the alpha byte; with no tint source the tint stays
                            // white, which leaves texels unchanged.
                            if (source != null) tint = source.color(state) & 0xFFFFFF;
                        }
                        Surface surface = new Surface(material.sprite().contents().name(), tint);
                        sprites.add(surface);
                        // Emissive surfaces are also kept in sprites; the particle sprite is never
                        // put in this set.
                        if (material.lightEmission() > 0) emissive.add(surface);
                    }
                }
            }

            // Emissive faces, when present, decide the colour on their own
            if (!emissive.isEmpty()) sprites = emissive;
            for (Surface surface : sprites) {
            Identifier sprite = surface.sprite();
            // The sprite name maps to a PNG in the same namespace, e.g. minecraft:block/glowstone
            // becomes minecraft:textures/block/glowstone.png.
            Optional<Resource> resource = mc.getResourceManager().getResource(Identifier.fromNamespaceAndPath(
                    sprite.getNamespace(), "textures/" + sprite.getPath() + ".png"));
            if (resource.isEmpty()) continue;
            // Both the stream and the image are closed here; a read failure is not caught at this
            // level, so it reaches the outer catch and ends sampling for the remaining sprites.
            try (InputStream in = resource.get().open(); NativeImage image = NativeImage.read(in)) {
                for (int y = 0; y < image.getHeight(); y++) {
                    for (int x = 0; x < image.getWidth(); x++) {
                        int c = image.getPixel(x, y);
                        int alpha = c >>> 24;
                        // Pixels whose top byte is under 128 are skipped as mostly transparent.
                        if (alpha < 128) continue;
                        // The tint scales each channel, e.g. texel red 200 with tint red 128 gives
                        // 200/255 × 128/255 ≈ 0.39.
                        double tr = (c >> 16 & 255) / 255.0 * (surface.tint() >> 16 & 255) / 255.0;
                        double tg = (c >> 8 & 255) / 255.0 * (surface.tint() >> 8 & 255) / 255.0;
                        double tb = (c & 255) / 255.0 * (surface.tint() & 255) / 255.0;
                        double max = Math.max(tr, Math.max(tg, tb));
                        double min = Math.min(tr, Math.min(tg, tb));
                        // Brightness is read from the untinted texel, so a grey texture under a
                        // dark tint is still kept; 0.45 is about 115 of 255.
                        double brightness = Math.max(c >> 16 & 255, Math.max(c >> 8 & 255, c & 255)) / 255.0;
                        if (brightness < 0.45) continue;
                        // Bright, saturated pixels weigh the most
                        double w = Math.pow(brightness, 6.0) * (0.1 + Math.pow(max - min, 2.0) * 4.0);
                        r += tr * w;
                        g += tg * w;
                        b += tb * w;
                        weight += w;
                    }
                }
            }
            }
        } catch (Exception failure) { LoggerFactory.getLogger("Nuky's Lights").debug("Texture color fallback for {}", state, failure); }

        if (weight == 0) return 0xFFE7BC;
        // The strongest channel is scaled to 255, e.g. sums r=2, g=1, b=0.5 become 255, 127, 63.
        double max = Math.max(r, Math.max(g, b));
        return ((int) (255 * r / max) << 16) | ((int) (255 * g / max) << 8) | (int) (255 * b / max);
    }

    /**
     * Unlike detect this has no outer catch, so a failing model lookup propagates; only individual
     * texture reads are logged and skipped. The result is ordered by pass and then by how many
     * pixels share a grid cell.
     */
    public static List<Integer> palette(Minecraft mc, BlockState state) {
        java.util.Set<Surface> surfaces = new java.util.HashSet<>();
        // Maps a 9-bit grid cell to the pixel count of each exact colour in that cell.
        java.util.HashMap<Integer, java.util.Map<Integer, Integer>> bins = new java.util.HashMap<>();
        BlockStateModel model = mc.getModelManager().getBlockStateModelSet().get(state);
        List<BlockStateModelPart> parts = new java.util.ArrayList<>();
        model.collectParts(RandomSource.create(0), parts);
        List<Direction> faces = new java.util.ArrayList<>(java.util.Arrays.asList(Direction.values()));
        faces.add(null);
        surfaces.add(new Surface(model.particleMaterial().sprite().contents().name(), 0xFFFFFF));
        for (BlockStateModelPart part : parts)
            for (Direction face : faces)
                for (BakedQuad quad : part.getQuads(face)) {
                    BakedQuad.MaterialInfo material = quad.materialInfo();
                    int tint = 0xFFFFFF;
                    if (material.isTinted()) {
                        BlockTintSource source = mc.getBlockColors().getTintSource(state, material.tintIndex());
                        if (source != null) tint = source.color(state) & 0xFFFFFF;
                    }
                    surfaces.add(new Surface(material.sprite().contents().name(), tint));
                }
        for (Surface surface : surfaces) {
            Identifier sprite = surface.sprite();
            Optional<Resource> resource = mc.getResourceManager().getResource(Identifier.fromNamespaceAndPath(sprite.getNamespace(), "textures/" + sprite.getPath() + ".png"));
            if (resource.isEmpty()) continue;
            try (InputStream input = resource.get().open(); NativeImage image = NativeImage.read(input)) {
                for (int y = 0; y < image.getHeight(); y++) for (int x = 0; x < image.getWidth(); x++) {
                    int source = image.getPixel(x, y);
                    if (source >>> 24 < 128) continue;
                    // Integer tinting, e.g. 200 × 128 / 255 = 100.
                    int red = (source >> 16 & 255) * (surface.tint() >> 16 & 255) / 255;
                    int green = (source >> 8 & 255) * (surface.tint() >> 8 & 255) / 255;
                    int blue = (source & 255) * (surface.tint() & 255) / 255;
                    // Near-black pixels, whose strongest channel is under 40, are left out.
                    if (Math.max(red, Math.max(green, blue)) < 40) continue;
                    int rgb = red << 16 | green << 8 | blue;
                    // 3 bits per channel
                    int key = (red >> 5) << 6 | (green >> 5) << 3 | (blue >> 5);
                    bins.computeIfAbsent(key, ignored -> new java.util.HashMap<>()).merge(rgb, 1, Integer::sum);
                }
            } catch (Exception e) { LoggerFactory.getLogger("Nuky's Lights").warn("Could not read palette {}", sprite, e); }
        }

        List<java.util.Map.Entry<Integer, java.util.Map<Integer, Integer>>> entries = new java.util.ArrayList<>(bins.entrySet());
        // Cells are sorted by their total pixel count, largest first.
        entries.sort(java.util.Comparator.<java.util.Map.Entry<Integer, java.util.Map<Integer, Integer>>>comparingInt(e -> e.getValue().values().stream().mapToInt(Integer::intValue).sum()).reversed());
        List<Integer> palette = new java.util.ArrayList<>();
        List<Integer> representatives = new java.util.ArrayList<>();
        // Each cell is represented by its most frequent exact colour.
        for (java.util.Map.Entry<Integer, java.util.Map<Integer, Integer>> entry : entries)
            representatives.add(entry.getValue().entrySet().stream().max(java.util.Map.Entry.comparingByValue()).orElseThrow().getKey());
        // First pass: one colour per hue cell (greys split by brightness)
        java.util.Set<Integer> represented = new java.util.HashSet<>();
        for (int color : representatives) {
            float[] hsb = Color.RGBtoHSB(color >> 16 & 255, color >> 8 & 255, color & 255, null);
            // Colours with saturation under 0.12 go to grey cells 12–15 by brightness (brightness
            // 1.0 gives 15); the rest go to 12 hue sectors, e.g. red at hue 0 goes to 0 and cyan
            // at 0.5 to 6, with min capping the sector at 11.
            int cell = hsb[1] < 0.12F ? 12 + (int) (hsb[2] * 3) : Math.min(11, (int) (hsb[0] * 12));
            // Only the most populated representative of each cell is kept, so this pass adds at
            // most 16 colours.
            if (represented.add(cell)) palette.add(color);
        }
        for (int color : representatives) {
            if (palette.size() >= 20) break;
            // A later representative is added only if it lies at least 30 RGB units from every
            // chosen colour; colours already in the palette are at distance 0 and are never added
            // twice.
            if (palette.stream().noneMatch(existing -> colorDistance(existing, color) < 900)) palette.add(color);
        }
        return palette;
    }

    /**
     * Squared RGB distance, e.g. 0xFF0000 against 0xE60000 gives 25² = 625.
     */
    private static int colorDistance(int left, int right) {
        int red = (left >> 16 & 255) - (right >> 16 & 255);
        int green = (left >> 8 & 255) - (right >> 8 & 255);
        int blue = (left & 255) - (right & 255);
        return red * red + green * green + blue * blue;
    }

    /** True when any texture of the block's model comes from a pack other than vanilla. */
    public static boolean hasCustomTextures(Minecraft mc, BlockState state) {
        try {
            BlockStateModel model = mc.getModelManager().getBlockStateModelSet().get(state);
            List<BlockStateModelPart> parts = new java.util.ArrayList<>();
            model.collectParts(RandomSource.create(0), parts);
            java.util.Set<Identifier> sprites = new java.util.HashSet<>();
            sprites.add(model.particleMaterial().sprite().contents().name());
            List<Direction> faces = new java.util.ArrayList<>(java.util.Arrays.asList(Direction.values()));
            faces.add(null);
            // Only sprite names are collected here; tints do not matter for this check.
            for (BlockStateModelPart part : parts)
                for (Direction face : faces)
                    for (BakedQuad quad : part.getQuads(face))
                        sprites.add(quad.materialInfo().sprite().contents().name());
            for (Identifier sprite : sprites) {
                Optional<Resource> resource = mc.getResourceManager().getResource(Identifier.fromNamespaceAndPath(
                        sprite.getNamespace(), "textures/" + sprite.getPath() + ".png"));
                // A texture that cannot be found counts as neither custom nor vanilla; any
                // exception gives false.
                if (resource.isPresent() && !resource.get().sourcePackId().equals("vanilla")) return true;
            }
        } catch (Exception ignored) {}
        return false;
    }
}
