/*
 * Runs the test game with torches, stained glass, doors, held and dropped glowstone, mobs, TNT and
 * lightning. It then reads back the uploaded voxel texture, the packed light handed to entities,
 * block entities and the hand, halo particles, and the LightVolume and FarField samples. Each test
 * opens a fresh world and may change LightConfig.INSTANCE, and restore copies a snapshot back
 * after each one. Far-field tests tick in a loop, capped at 400 ticks, until their light shows up.
 * Timing tests sleep real time between ticks, so the fades they check run on elapsed time rather
 * than tick count.
 */
package dev.brarira.lights;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.image.BufferedImage;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Coloured light in the stand-in game, read from what the mod uploads and what the renderer is given. */
class LightTest {
    /**
     * Taken when JUnit creates the test instance, before the test body runs; the Gson round trip
     * gives an object with its own collections.
     */
    private final LightConfig saved = new Gson().fromJson(new Gson().toJson(LightConfig.INSTANCE), LightConfig.class);

    @AfterEach
    void restore() throws Exception {
        // Public instance fields are copied back, but statics, INSTANCE included, are skipped;
        // colorsChanged is then called, as the colour test does after editing blockColors.
        for (var f : LightConfig.class.getFields()) if (!Modifier.isStatic(f.getModifiers())) f.set(LightConfig.INSTANCE, f.get(saved));
        LightVolume.INSTANCE.colorsChanged();
    }

    /** The near volume's pixel for a block; the player stands at (0, 64, 0), so the volume starts at (-24, 40, -24). */
    static int volume(int x, int y, int z, boolean personal) {
        // Each layer is 49 texels wide, for x from -24 to 24, and each z adds 49 rows, with the
        // personal layer 49 columns to the right. For example, volume(8, 64, 0, false) reads texel
        // (32, 24 + 49·24 = 1200), and volume(0, 65, 0, true) reads (73, 1201).
        return RenderSystem.getDevice().texture("Tarven's Lights voxel field").getPixel((personal ? 49 : 0) + x + 24, y - 40 + 49 * (z + 24));
    }
    static void set(int x, int y, int z, BlockState state) { GameFixture.server.overworld.setBlock(new BlockPos(x, y, z), state, 3); }
    /** A torch walled in stone, with one other block on the given side. */
    static void boxedTorch(int x, int y, int z, Direction side, BlockState wall) {
        // Five sides get stone and the side passed in gets wall; the torch itself goes in after
        // its walls.
        for (Direction d : Direction.values()) set(x + d.getStepX(), y + d.getStepY(), z + d.getStepZ(), d == side ? wall : Blocks.STONE.defaultBlockState());
        set(x, y, z, Blocks.TORCH.defaultBlockState());
    }
    static <T extends Entity> T add(EntityType<T> type, double x, double y, double z) {
        // The entity is created and added on the client level, not the server's.
        T e = type.create(GameFixture.minecraft.level, EntitySpawnReason.EVENT);
        e.setPos(x, y, z);
        GameFixture.minecraft.level.addFreshEntity(e);
        return e;
    }
    static ItemEntity glowstone(double x, double y, double z) {
        ItemEntity item = add(EntityTypes.ITEM, x, y, z);
        item.setItem(new ItemStack(Items.GLOWSTONE));
        return item;
    }
    static int red(int pixel) { return pixel >> 16 & 255; }
    /** The RGB565 tint from the spare bytes of a packed light value. */
    static int tint(int light) { return light >>> 8 & 255 | light >>> 24 << 8; }

    @Test
    void stainedGlassTintsTheLightBeyondItAndDoorsAndStoneStopIt() {
        GameFixture.world(true);
        boxedTorch(6, 64, 0, Direction.EAST, Blocks.RED_STAINED_GLASS.defaultBlockState());
        boxedTorch(-8, 64, 0, Direction.SOUTH, Blocks.OAK_DOOR.defaultBlockState());
        GameFixture.tick(2);
        // The mask keeps alpha, green and blue, so light past the red glass must be opaque with no
        // green or blue; red is checked on the next line.
        assertEquals(0xFF000000, volume(8, 64, 0, false) & 0xFF00FFFF);
        assertTrue(red(volume(8, 64, 0, false)) > 100);
        // On the stone side of the box no green or blue gets out.
        assertEquals(0, volume(4, 64, 0, false) & 0xFFFF);
        // Behind the closed door (z = 2) and behind stone (x = -10) the texel is fully zero.
        assertEquals(0, volume(-8, 64, 2, false));
        assertEquals(0, volume(-10, 64, 0, false));
        set(-8, 64, 1, Blocks.OAK_DOOR.withVariant("open=true"));
        GameFixture.tick(2);
        // Opening the door lets light reach z = 2 within two ticks.
        assertTrue((volume(-8, 64, 2, false) & 0xFFFF) > 0);
    }

    @Test
    void heldGlowstoneLightsThePersonalLayerAndTheHand() {
        GameFixture.world(true);
        // Without smoothing, the held light shows within two ticks and does not fade in.
        LightConfig.INSTANCE.smoothTransitions = false;
        GameFixture.minecraft.player.setItemInHand(true, new ItemStack(Items.GLOWSTONE));
        GameFixture.tick(2);
        // The personal layer is lit at head height with full alpha and strong red, while the
        // shared layer at the same block stays dark.
        assertTrue(volume(0, 65, 0, true) >>> 24 == 0xFF && red(volume(0, 65, 0, true)) > 200);
        assertEquals(0, volume(0, 65, 0, false));
        int hand = GameFixture.minecraft.gameRenderer.itemInHandRenderer.lastPackedLight;
        assertEquals(15, LightTexture.block(hand));
        // The tint is written as three fields 5, 6 and 5 bits wide: 31 in bits 0–4, 57 in bits
        // 5–10 and 23 in bits 11–15.
        assertEquals(31 | 57 << 5 | 23 << 11, tint(hand));
        LightConfig.INSTANCE.dynamicLights = false;
        GameFixture.tick(2);
        assertEquals(0, volume(0, 65, 0, true));
        // With dynamic lights off the personal texel clears and the hand falls back to block 0,
        // sky 15, with no tint bytes.
        assertEquals(LightTexture.pack(0, 15), GameFixture.minecraft.gameRenderer.itemInHandRenderer.lastPackedLight);
    }

    @Test
    void entitiesAndBlockEntitiesNearATorchGetTheRaisedTintedLight() {
        GameFixture.world(true);
        // Intensity 2 is what lifts the cow's block light above the vanilla value checked below.
        LightConfig.INSTANCE.intensity = 2;
        set(4, 64, 0, Blocks.TORCH.defaultBlockState());
        var cow = add(EntityTypes.COW, 5.5, 64, 1.5);
        var dark = add(EntityTypes.COW, -12.5, 64, -12.5);
        GameFixture.minecraft.level.blockEntities.add(new BlockEntity(GameFixture.minecraft.level, new BlockPos(4, 64, 2)));
        GameFixture.tick(2);
        var renderer = GameFixture.minecraft.gameRenderer;
        int light = renderer.entityLights.get(cow), block = renderer.blockEntityStates.getFirst().lightCoords;
        // Vanilla light at the cow is 11, but the mod hands the renderer 15 along with a tint.
        assertEquals(11, GameFixture.minecraft.level.getBlockLight(new BlockPos(5, 65, 1)));
        assertEquals(15, LightTexture.block(light));
        assertEquals(15, LightTexture.sky(light));
        assertEquals(0x6E1F, tint(light));
        assertEquals(15, LightTexture.block(block));
        assertEquals(0x6E1F, tint(block));
        // The far cow, out of the torch's reach, gets plain block 0, sky 15 with no tint.
        assertEquals(LightTexture.pack(0, 15), renderer.entityLights.get(dark));
        LightConfig.INSTANCE.enabled = false;
        GameFixture.tick(2);
        // Turning the mod off hands back vanilla's 11 with no tint.
        assertEquals(LightTexture.pack(11, 15), renderer.entityLights.get(cow));
    }

    @Test
    void glowingDroppedItemsNearestThePlayerGetHalosThatFollowThem() {
        GameFixture.world(true);
        // With a limit of one source, only the nearest of the three items (2, 5 and 70 blocks
        // away) gets a halo.
        LightConfig.INSTANCE.dynamicSourceLimit = 1;
        ItemEntity near = glowstone(2.5, 64, 0.5);
        glowstone(5.5, 64, 0.5);
        glowstone(70.5, 64, 0.5);
        GameFixture.tick(2);
        var halos = GameFixture.minecraft.particleEngine.particles();
        assertEquals(1, halos.size());
        Particle halo = halos.getFirst();
        // The halo colour is RGBA with alpha 0.3.
        assertArrayEquals(new float[] {1, 0xE7 / 255F, 0xBC / 255F, 0.3F}, halo.color(), 1e-6F);
        assertEquals(Identifier.fromNamespaceAndPath("nukys_lights", "particle/halo"), ((SingleQuadParticle) halo).sprite().contents().name());
        near.setPos(3.5, 65, 0.5);
        GameFixture.tick(1);
        // The halo follows its item, sitting 0.2 above it: the item moved to y 65 puts the halo at
        // 65.2.
        assertEquals(65.2, halo.y(), 1e-9);
        near.discard();
        GameFixture.tick(1);
        // Discarding the item kills its halo.
        assertFalse(halo.isAlive());
        assertEquals(1, GameFixture.minecraft.particleEngine.particles().size());
        LightConfig.INSTANCE.emitterHalos = false;
        GameFixture.tick(2);
        // Turning halos off leaves no particles at all.
        assertEquals(0, GameFixture.minecraft.particleEngine.particles().size());
    }

    @Test
    void farFieldLightsBeyondTheVolumeFollowsMovingLightsAndForgetsRemovedBlocks() {
        GameFixture.world(true);
        // The torch at x = 30 lies past the volume's edge at 24, and the item sits at z = 34.5, so
        // both reach the far field.
        LightConfig.INSTANCE.smoothTransitions = false;
        set(30, 64, 0, Blocks.TORCH.defaultBlockState());
        ItemEntity item = glowstone(0.5, 64, 34.5);
        // Both the volume sample beside the torch and the far-field sample at the item must turn
        // non-zero; 400 ticks is the cap.
        for (int i = 0; i < 400 && (LightVolume.INSTANCE.sample(31, 64, 0)[0] == 0 || FarField.INSTANCE.sample(0, 64, 35)[0] == 0); i++) GameFixture.tick(1);
        // Worked number: (14/15)^1.25 ≈ 0.917, so the far field at the torch must read about
        // {0.917, 0.702, 0.385}, that is k scaled by 0xC3/255 and 0x6B/255.
        float k = (float) Math.pow(14 / 15.0, 1.25);
        assertArrayEquals(new float[] {k, k * 0xC3 / 255, k * 0x6B / 255}, FarField.INSTANCE.sample(30, 64, 0), 0.01F);
        assertTrue(LightVolume.INSTANCE.sample(31, 64, 0)[0] > 0.5);
        assertTrue(FarField.INSTANCE.sample(0, 64, 35)[2] > 0.5);
        set(30, 64, 0, Blocks.AIR.defaultBlockState());
        item.discard();
        // Removal may take several ticks to reach the far field, so this loops until the sample
        // beside the old torch is zero.
        for (int i = 0; i < 400 && FarField.INSTANCE.sample(31, 64, 0)[0] > 0; i++) GameFixture.tick(1);
        assertArrayEquals(new float[3], FarField.INSTANCE.sample(31, 64, 0));
        // The discarded item's far-field light is gone as well.
        assertArrayEquals(new float[3], FarField.INSTANCE.sample(0, 64, 35));
    }

    @Test
    void movingLightsFadeInAndOutAndFlashesStartAtFullStrength() throws InterruptedException {
        GameFixture.world(true);
        ItemEntity item = glowstone(4.5, 64.3, 0.5);
        // A new moving light starts dark, fading in from zero.
        GameFixture.tick(1);
        assertEquals(0, volume(4, 64, 0, false));
        Thread.sleep(200);
        GameFixture.tick(2);
        // After 200 ms it has reached full red.
        assertEquals(255, red(volume(4, 64, 0, false)));
        item.discard();
        GameFixture.tick(2);
        // Two ticks after removal some light remains while it fades out; after 1.1 s it is gone.
        assertTrue(red(volume(4, 64, 0, false)) > 0);
        Thread.sleep(1100);
        GameFixture.tick(2);
        assertEquals(0, volume(4, 64, 0, false));
        add(EntityTypes.TNT, -3.5, 64, 0.5).setFuse(3);
        GameFixture.tick(2);
        // A TNT flash is at full strength on the first check, with no fade-in.
        assertEquals(0xFFFFDFB0, volume(-4, 64, 0, false));
        LightConfig.INSTANCE.temporaryFlashes = false;
        add(EntityTypes.LIGHTNING_BOLT, 16.5, 64, 0.5);
        Thread.sleep(300);
        GameFixture.tick(2);
        // With temporaryFlashes off, lightning gives no light even after 300 ms.
        assertEquals(0, volume(16, 64, 0, false));
        LightConfig.INSTANCE.smoothTransitions = false;
        GameFixture.tick(2);
        assertEquals(0, volume(-4, 64, 0, false));
        glowstone(4.5, 64.3, 0.5);
        add(EntityTypes.COW, -12.5, 64, -12.5).setRemainingFireTicks(100);
        GameFixture.tick(2);
        // With smoothing off a new item reaches full red in two ticks with no wait, and a burning
        // cow lights its own block.
        assertEquals(255, red(volume(4, 64, 0, false)));
        assertTrue(red(volume(-13, 64, -13, false)) > 0);
    }

    @Test
    void theQualityPresetKeepsOnlyTheNearestSources() {
        GameFixture.world(true);
        LightConfig.INSTANCE.quality = "FAST";
        // Sixty-four torches in an 8×8 grid around the player (x and z from -4 to 3), plus one far
        // away at (20, 70, 20).
        for (int i = 0; i < 64; i++) set(i % 8 - 4, 70, i / 8 - 4, Blocks.TORCH.defaultBlockState());
        set(20, 70, 20, Blocks.TORCH.defaultBlockState());
        GameFixture.tick(4);
        assertNotEquals(0, volume(3, 70, 3, false));
        // Under FAST the far torch is dropped in favour of the nearer ones.
        assertEquals(0, volume(20, 70, 20, false));
        LightConfig.INSTANCE.quality = "MODERATE";
        // Invalidate makes the volume rebuild, so the new preset is applied without any block
        // changing.
        LightVolume.INSTANCE.invalidate();
        GameFixture.tick(2);
        assertNotEquals(0, volume(20, 70, 20, false));
    }

    @Test
    void lightTakesTheUsersColourElseTheKnownOneUnlessRetexturedElseTheTextures() throws Exception {
        GameFixture.world(true);
        set(4, 64, 0, Blocks.TORCH.defaultBlockState());
        var packs = GameFixture.minecraft.getResourcePackRepository();
        Path texture = packs.folder().resolve("blue/assets/minecraft/textures/block/torch.png");
        Files.createDirectories(texture.getParent());
        BufferedImage blue = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        blue.setRGB(0, 0, 0xFF0000FF);
        ImageIO.write(blue, "png", texture.toFile());
        try {
            GameFixture.tick(2);
            int orange = volume(4, 64, 0, false);
            // The default torch colour has red above green above blue above zero.
            assertTrue(red(orange) > (orange >> 8 & 255) && (orange >> 8 & 255) > (orange & 255) && (orange & 255) > 0);
            packs.setSelected(List.of("vanilla", "blue"));
            GameFixture.tick(2);
            // The mask keeps alpha, red and green: with the blue texture the torch's light has no
            // red or green.
            assertEquals(0xFF000000, volume(4, 64, 0, false) & 0xFFFFFF00);
            LightConfig.INSTANCE.blockColors.put("minecraft:torch", "#00FF00");
            LightVolume.INSTANCE.colorsChanged();
            GameFixture.tick(2);
            // A user colour wins over the texture once colorsChanged is called: with green set,
            // red and blue are zero.
            assertEquals(0xFF000000, volume(4, 64, 0, false) & 0xFFFF00FF);
        } finally {
            // Resetting the pack list in finally keeps the blue pack from reaching later tests
            // even if an assertion fails.
            packs.setSelected(List.of("vanilla"));
        }
    }
}
