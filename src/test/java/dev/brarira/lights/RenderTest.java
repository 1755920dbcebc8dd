/*
 * Places a torch beyond the near volume and waits for the far field to hold it, then checks the
 * terrain pass after a frame. The textures and uniform buffers bound under the names
 * TerrainPipelineMixin declared must be the mod's device objects. The test then follows the
 * terrain shader's lookup by hand, from camera-relative block coordinates through the hashed
 * section table to a texel in the atlas, and compares that texel with FarField's own sample.
 */
package dev.brarira.lights;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** A frame binds the computed light into the terrain pass, which keeps it because the mod declared it, laid out as the terrain shader reads it. */
class RenderTest {
    @Test
    void aFrameBindsTheUploadedVolumeAndFarFieldIntoTheTerrainPass() {
        GameFixture.world(true);
        GameFixture.server.overworld.setBlock(new BlockPos(30, 64, 0), Blocks.TORCH.defaultBlockState(), 3);
        for (int i = 0; i < 400 && FarField.INSTANCE.sample(30, 64, 0)[0] == 0; i++) GameFixture.tick(1);
        var device = RenderSystem.getDevice();
        var pass = GameFixture.minecraft.gameRenderer.terrainPass;
        assertSame(RenderPipelines.TERRAIN, pass.pipeline);
        assertSame(device.texture("Tarven's Lights voxel field"), pass.textures.get("u_NLVolume").texture());
        var atlas = pass.textures.get("u_NLAtlas").texture();
        var table = pass.textures.get("u_NLSections").texture();
        assertSame(device.texture("NL sparse RGB atlas"), atlas);
        assertSame(device.texture("NL section lookup"), table);
        var params = pass.uniforms.get("u_NLParams").contents();
        var far = pass.uniforms.get("u_NLFarParams").contents();
        assertSame(device.buffer("Tarven's Lights camera origin"), pass.uniforms.get("u_NLParams"));
        assertSame(device.buffer("NL distant section parameters"), pass.uniforms.get("u_NLFarParams"));
        var camera = GameFixture.minecraft.gameRenderer.mainCamera().position();
        // The first three floats of u_NLParams, added to the camera position, give the volume's
        // corner (-24, 40, -24); the fourth must be 1.
        assertArrayEquals(new float[] {-24, 40, -24, 1}, new float[] {(float) camera.x + params.getFloat(0),
                (float) camera.y + params.getFloat(4), (float) camera.z + params.getFloat(8), params.getFloat(12)}, 1e-4F);
        // The torch's light as the terrain shader finds it: its block relative to the anchor
        // section, that section's slot in the table, then the voxel in the page's tile.
        int x = (int) Math.floor(30.5 - camera.x + far.getFloat(0)), y = (int) Math.floor(64.5 - camera.y + far.getFloat(4)),
                z = (int) Math.floor(0.5 - camera.z + far.getFloat(8)), slots = (int) far.getFloat(12), slot = FarField.hash(x >> 4, y >> 4, z >> 4) & slots - 1;
        // Linear probing: each table key texel packs section x, y and z plus 128 into red, green
        // and blue with full alpha. Reaching an empty slot before the key fails the test; the slot
        // count must be a power of two for & slots - 1 to wrap.
        while (table.getPixel(slot * 2, 0) != (0xFF000000 | (x >> 4) + 128 << 16 | (y >> 4) + 128 << 8 | (z >> 4) + 128)) {
            assertNotEquals(0, table.getPixel(slot * 2, 0));
            slot = slot + 1 & slots - 1;
        }
        // The slot's second texel holds the page id, red as the low byte and green as the high
        // byte.
        int id = table.getPixel(slot * 2 + 1, 0) >> 16 & 255 | (table.getPixel(slot * 2 + 1, 0) >> 8 & 255) << 8;
        float[] f = FarField.INSTANCE.sample(30, 64, 0);
        // Pages sit 64 per atlas row, each 16 texels wide and 256 tall, with z stacking 16-row
        // slices; the texel must equal the far-field sample rounded to 8 bits.
        assertEquals(0xFF000000 | Math.round(f[0] * 255) << 16 | Math.round(f[1] * 255) << 8 | Math.round(f[2] * 255),
                atlas.getPixel(id % 64 * 16 + (x & 15), id / 64 * 256 + (y & 15) + 16 * (z & 15)));
        assertEquals(2, far.getFloat(28));
    }
}
