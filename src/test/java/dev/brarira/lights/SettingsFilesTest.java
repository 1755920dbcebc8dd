/*
 * Checks the two JSON settings files in LoaderPlatform.configDir by writing a file, calling each
 * class's private static load through reflection, and inspecting the result. The client file
 * clamps what it reads but keeps the file as written, and it falls back to defaults when the file
 * is missing or broken. Other tests cover its colour override lookup and quality limits, and the
 * server file's save and load round trip. Tests that write a file delete it afterwards, because
 * load reads whatever is on disk.
 */
package dev.brarira.lights;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The two settings files: what a file on disk turns into, and what a save writes. */
class SettingsFilesTest {
    /**
     * getDeclaredMethod finds the private method, setAccessible opens it, and invoke(null) calls
     * it as static.
     */
    private static Object load(Class<?> type) throws Exception {
        Method load = type.getDeclaredMethod("load");
        load.setAccessible(true);
        return load.invoke(null);
    }

    @Test
    void clientSettingsClampHandEditedValuesAndKeepTheFileAsWritten() throws Exception {
        Path file = LoaderPlatform.configDir().resolve("nukys_lights.json");
        Files.createDirectories(file.getParent());
        String written = "{\"intensity\": 7, \"staticSourceLimit\": 0, \"dynamicSourceLimit\": 99, \"distanceChunks\": 1,"
                + " \"quality\": \"ULTRA\", \"blockColors\": null, \"packColors\": null}";
        Files.writeString(file, written);
        try {
            LightConfig c = (LightConfig) load(LightConfig.class);
            // Out-of-range values are pulled to the nearest limit: intensity 7 becomes 2.0,
            // staticSourceLimit 0 becomes 1, dynamicSourceLimit 99 becomes 64 and distanceChunks 1
            // becomes 2. The unknown quality ULTRA becomes MODERATE.
            assertEquals(2.0, c.intensity);
            assertEquals(1, c.staticSourceLimit);
            assertEquals(64, c.dynamicSourceLimit);
            assertEquals(2, c.distanceChunks);
            assertEquals("MODERATE", c.quality);
            // Null maps in the file are replaced, so callers can use them without a null check.
            assertNotNull(c.blockColors);
            assertNotNull(c.packColors);
            // The clamped values stay in memory only; the file keeps the hand-edited text.
            assertEquals(written, Files.readString(file));
        } finally {
            Files.delete(file);
        }
    }

    @Test
    void clientSettingsFallBackToDefaultsAndWriteThemWhenNoFileExists() throws Exception {
        Path file = LoaderPlatform.configDir().resolve("nukys_lights.json");
        Files.deleteIfExists(file);
        LightConfig c = (LightConfig) load(LightConfig.class);
        assertTrue(c.enabled);
        assertEquals(32, c.distanceChunks);
        assertEquals("MODERATE", c.quality);
        // With no file, load writes the defaults out.
        assertTrue(Files.readString(file).contains("\"quality\": \"MODERATE\""));
        Files.writeString(file, "not json");
        // A file that is not JSON gives defaults, intensity 1.0 among them.
        assertEquals(1.0, ((LightConfig) load(LightConfig.class)).intensity);
        Files.delete(file);
    }

    @Test
    void colourOverridePrefersThePackChoiceThenTheGlobalColour() {
        LightConfig c = new LightConfig();
        // packKey is static, so it is saved here and put back in finally for later tests.
        String pack = LightConfig.packKey;
        try {
            LightConfig.packKey = "[vanilla, bright]";
            c.blockColors.put("minecraft:torch", "#FFAA00");
            assertEquals(0xFFAA00, c.override("minecraft:torch"));
            c.packColors.put("[vanilla, bright]", new java.util.LinkedHashMap<>(java.util.Map.of("minecraft:torch", "#00ff00")));
            // A colour stored under the current pack key wins over the global one, and lowercase
            // hex reads too. With another key, the global colour applies again.
            assertEquals(0x00FF00, c.override("minecraft:torch"));
            LightConfig.packKey = "[vanilla]";
            assertEquals(0xFFAA00, c.override("minecraft:torch"));
            c.blockColors.put("minecraft:lantern", "orange");
            // orange is not read as a colour, and it gives -1, as a block with no entry does.
            assertEquals(-1, c.override("minecraft:lantern"));
            assertEquals(-1, c.override("minecraft:glowstone"));
        } finally {
            LightConfig.packKey = pack;
        }
    }

    @Test
    void qualityPresetSelectsItsLimits() {
        LightConfig c = new LightConfig();
        c.quality = "FAST";
        // Each row lists pageLimit, sourceSectionLimit, updateInterval and budgetNanos; FAST's
        // budget of 2,000,000 ns is 2 ms.
        assertArrayEquals(new long[] {256, 64, 4, 2_000_000}, new long[] {c.pageLimit(), c.sourceSectionLimit(), c.updateInterval(), c.budgetNanos()});
        c.quality = "DETAILED";
        assertArrayEquals(new long[] {4096, 512, 1, 8_000_000}, new long[] {c.pageLimit(), c.sourceSectionLimit(), c.updateInterval(), c.budgetNanos()});
        c.quality = "anything";
        // Any other name gets the middle limits: 1024, 256, 2 and 4 ms.
        assertArrayEquals(new long[] {1024, 256, 2, 4_000_000}, new long[] {c.pageLimit(), c.sourceSectionLimit(), c.updateInterval(), c.budgetNanos()});
    }

    @Test
    void serverSettingsHaveDefaultsAndSaveAndLoadBack() throws Exception {
        Path file = LoaderPlatform.configDir().resolve("nukys_lights-server.json");
        Files.deleteIfExists(file);
        // With no file, ultraviolet is off and the other three switches are on.
        ServerConfig fresh = (ServerConfig) load(ServerConfig.class);
        assertFalse(fresh.ultraviolet);
        assertTrue(fresh.accelerate && fresh.spawn && fresh.spawnEntities);
        fresh.ultraviolet = true;
        fresh.spawn = false;
        fresh.ultravioletBlocks.add("minecraft:sea_lantern");
        fresh.save();
        ServerConfig back = (ServerConfig) load(ServerConfig.class);
        assertTrue(back.ultraviolet);
        assertFalse(back.spawn);
        assertEquals(java.util.Set.of("minecraft:sea_lantern"), back.ultravioletBlocks);
        // Null sets in the file become non-null after load.
        Files.writeString(file, "{\"ultravioletBlocks\": null, \"mushroomBlocks\": null}");
        ServerConfig nulls = (ServerConfig) load(ServerConfig.class);
        assertNotNull(nulls.ultravioletBlocks);
        assertNotNull(nulls.mushroomBlocks);
        Files.writeString(file, "{broken");
        // A broken file falls back to defaults.
        assertFalse(((ServerConfig) load(ServerConfig.class)).ultraviolet);
        Files.delete(file);
    }
}
