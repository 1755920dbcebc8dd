/*
 * Drives the mod's client controls in the test game: key mappings and their translated names, the
 * pause-menu entry, the settings, effects and colour screens, packets between client and
 * integrated server, and the tuner's place in the creative tab. Tests act as a player would,
 * pressing keys and clicking widgets by their visible label. They then check the open screen, the
 * in-memory configs and the JSON file saved to the config folder. Both config singletons are
 * snapshotted before each test, then written back and saved after it, and the pack list, screen
 * and hit result are reset, so one test's settings don't reach the next.
 */
package dev.brarira.lights;

import static dev.brarira.lights.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Keys, pause-menu button, settings, effects and colour screens, server sync and the creative tab. */
class ClientControlsTest {
    /**
     * Serialising to JSON text gives a snapshot that later edits to the live singletons cannot
     * change.
     */
    private static final Gson GSON = new Gson();
    private String light, serverJson;

    /**
     * Runs before every test, after any state the previous test's restore left behind.
     */
    @BeforeEach void keep() { light = GSON.toJson(LightConfig.INSTANCE); serverJson = GSON.toJson(ServerConfig.INSTANCE); }

    /**
     * Saving after the copy makes the config file on disk match the restored values again, since
     * the tests assert on that file.
     */
    @AfterEach void restore() throws Exception {
        copy(GSON.fromJson(light, LightConfig.class), LightConfig.INSTANCE);
        copy(GSON.fromJson(serverJson, ServerConfig.class), ServerConfig.INSTANCE);
        LightConfig.INSTANCE.save();
        ServerConfig.INSTANCE.save();
        minecraft.getResourcePackRepository().setSelected(List.of("vanilla"));
        minecraft.gui.setScreen(null);
        minecraft.hitResult = null;
    }

    /**
     * Only public instance fields are copied, as references from the freshly parsed object, so the
     * singletons end up holding new collections rather than the ones a test edited.
     */
    private static void copy(Object from, Object to) throws IllegalAccessException {
        for (Field f : from.getClass().getFields()) if (!Modifier.isStatic(f.getModifiers())) f.set(to, f.get(from));
    }

    /** What the player reads on the open screen in the next frame, tooltips included; no line is a raw key. */
    private static List<String> read() {
        // One tick renders a frame, so the screen's text lands in screenGraphics before it is
        // read.
        tick(1);
        var g = minecraft.gameRenderer.screenGraphics;
        // Tooltips are not drawn as text, so they are appended to the same list the frame filled.
        minecraft.gui.screen().widgets().forEach(w -> { if (w.getTooltip() != null) g.text.add(w.getTooltip().message().getString()); });
        // A line that still contains "nl." or "%" fails the test, because it means a translation
        // key or an unfilled placeholder reached the screen.
        g.text.forEach(line -> assertFalse(line.matches(".*(nl\\.|%).*"), line));
        return g.text;
    }

    /** Clicks the widget that reads label; false when inactive. */
    private static boolean press(String label) {
        // The first widget whose text matches exactly is chosen, and a label that is missing
        // throws instead of returning false.
        var w = minecraft.gui.screen().widgets().stream().filter(x -> x.getMessage().getString().equals(label)).findFirst().orElseThrow();
        // The click lands one pixel inside the widget's top-left corner, and the result reports
        // whether the screen handled it.
        return minecraft.gui.screen().mouseClicked(w.getX() + 1, w.getY() + 1);
    }

    /**
     * The tick lets the client process the press before the test looks at the screen.
     */
    private static void key(String name) { minecraft.keyMapping("key.nukys_lights." + name).press(); tick(1); }

    private static void look(Block block) {
        // Flag 3 is the usual update-and-notify flag, so the client sees the block.
        server.overworld.setBlock(new BlockPos(2, 64, 0), block.defaultBlockState(), 3);
        // A faked hit on the block's top face makes the picker key act on the block at (2, 64, 0).
        minecraft.hitResult = new BlockHitResult(new Vec3(2.5, 64.5, 0.5), Direction.UP, new BlockPos(2, 64, 0));
    }

    /** A texture of the given colours, one texel each, for a block in the test pack "nl". */
    private static void png(String block, int... colors) throws Exception {
        // The image is one row high and as wide as the number of colours given, so
        // png("glowstone", a, a, b) writes a 3×1 texture.
        var image = new BufferedImage(colors.length, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, colors.length, 1, colors, 0, colors.length);
        // The texture is written into the pack folder; the pack only takes effect once a test
        // selects "nl".
        var folder = Files.createDirectories(Path.of("resourcepacks/nl/assets/minecraft/textures/block"));
        ImageIO.write(image, "png", folder.resolve(block + ".png").toFile());
    }

    private static boolean tunerListed() {
        return CreativeModeTabs.tab(CreativeModeTabs.TOOLS_AND_UTILITIES).getDisplayItems().stream().anyMatch(s -> s.is(NukysLights.TUNER));
    }

    /**
     * This is the file the screens write on each change, read back to prove a setting was saved.
     */
    private static String saved() throws Exception { return Files.readString(LoaderPlatform.configDir().resolve("nukys_lights.json")); }

    @Test
    void keysPauseMenuButtonAndTunerResources() throws Exception {
        // World(true) starts the integrated server with the mod's channels, so the client acts as
        // if the server has the mod.
        world(true);
        tick(1);
        var menu = minecraft.keyMapping("key.nukys_lights.menu");
        assertEquals(InputConstants.KEY_N, menu.getKey());
        assertEquals("Nuky's Lights", Component.translatable(menu.getCategory().translationKey()).getString());
        assertEquals("Pick Light Colour", Component.translatable(minecraft.keyMapping("key.nukys_lights.picker").getName()).getString());
        var pause = new PauseScreen();
        minecraft.gui.setScreen(pause);
        // Done on the mod's screen must return to the very same PauseScreen instance, not a new
        // one.
        press("Nuky's Lights");
        press("Done");
        assertSame(pause, minecraft.gui.screen());
        assertEquals("Light Tuner", Component.translatable("item.nukys_lights.light_tuner").getString());
        // Read throws if the tuner's item texture is missing or not a readable image.
        NativeImage.read(minecraft.getResourceManager().getResource(Identifier.parse("nukys_lights:textures/item/light_tuner.png")).orElseThrow().open());
    }

    @Test
    void oneRequestPerLevelAndKeysOpenScreensOverTheGame() {
        world(true);
        tick(3);
        // Three ticks pass, yet the peer must hold exactly one Request, so the request is sent
        // once per level and not on every tick.
        assertEquals(1, minecraft.getConnection().getConnection().peer().received.stream().filter(p -> p instanceof LightPackets.Request).count());
        look(Blocks.REDSTONE_LAMP);
        key("picker");
        assertInstanceOf(ColorScreen.class, minecraft.gui.screen());
        // The menu key is ignored while another screen is open, so the colour screen stays.
        key("menu");
        assertInstanceOf(ColorScreen.class, minecraft.gui.screen());
        minecraft.gui.setScreen(null);
        tick(1);
        assertNull(minecraft.gui.screen());
        key("menu");
        assertInstanceOf(SettingsScreen.class, minecraft.gui.screen());
    }

    @Test
    void serverSettingsEnableTheTunerAndRefreshTheScreen() {
        world(true);
        key("menu");
        assertTrue(tunerListed());
        assertTrue(read().contains("Server has Nuky's Lights: all features available"));
        ServerConfig.INSTANCE.ultraviolet = true;
        ServerConfig.INSTANCE.ultravioletBlocks.add("minecraft:sea_lantern");
        // The server sends one block id with the new settings, which the client then adds to
        // ClientControls.uvBlocks.
        NukysLights.send(server.player, "minecraft:sea_lantern");
        assertTrue(read().contains("Ultraviolet: ON"));
        assertTrue(ClientControls.uvBlocks.contains("minecraft:sea_lantern"));
        minecraft.gui.setScreen(null);
        // A world without channels stands for a server lacking the mod: the tuner leaves the tab,
        // uvBlocks empties and server toggles go inactive.
        world(false);
        key("menu");
        assertFalse(tunerListed());
        assertTrue(ClientControls.uvBlocks.isEmpty());
        assertTrue(read().contains("Visual only: this server does not have Nuky's Lights"));
        // The button is still shown but press returns false, meaning the click was not handled.
        assertFalse(press("Ultraviolet: OFF"));
    }

    @Test
    void settingsAndEffectsScreensSaveChanges() throws Exception {
        var c = LightConfig.INSTANCE;
        // Known starting values let each later label and saved value be predicted.
        c.enabled = c.dynamicLights = c.smoothTransitions = true;
        c.distanceChunks = 32;
        c.intensity = 1;
        c.quality = "MODERATE";
        var s = ServerConfig.INSTANCE;
        s.ultraviolet = false;
        s.accelerate = s.spawn = true;
        world(true);
        key("menu");
        var settings = minecraft.gui.screen();
        press("Coloured light: ON");
        press("Dynamic lights: ON");
        // Sliders are taken in screen order: the first sets distance and the second intensity.
        var sliders = settings.widgets().stream().filter(w -> w instanceof AbstractSliderButton).map(w -> (AbstractSliderButton) w).toList();
        sliders.get(0).setValue(0.5);
        sliders.get(1).setValue(0.25);
        // The file already holds 17 before any Done is pressed, so a slider change is saved as
        // soon as it is made.
        assertTrue(saved().contains("\"distanceChunks\": 17"));
        // Each press turns the label into the next quality, and three presses go Moderate,
        // Detailed, Fast and back to MODERATE.
        for (String q : List.of("Moderate", "Detailed", "Fast")) press("Quality: " + q);
        assertEquals("MODERATE", c.quality);
        // With channels present every server toggle is active, and each press inverts its
        // ServerConfig flag.
        for (String t : List.of("Ultraviolet: OFF", "Mushroom growth: ON", "Mushroom spawning: ON")) assertTrue(press(t));
        assertTrue(s.ultraviolet && !s.accelerate && !s.spawn);
        assertTrue(read().containsAll(List.of("Coloured light: OFF", "Dynamic lights: OFF", "Distance: 17 chunks", "Intensity: 0.50",
                "Quality: Moderate", "Ultraviolet: ON", "Mushroom growth: OFF", "Mushroom spawning: OFF")));
        press("Light Effects");
        press("Smooth transitions: ON");
        // The effects sub-screen also saves as soon as a toggle is pressed.
        assertTrue(saved().contains("\"smoothTransitions\": false"));
        press("Done");
        assertSame(settings, minecraft.gui.screen());
        press("Done");
        assertNull(minecraft.gui.screen());
    }

    @Test
    void colourPickerStoresPerPackAndAutoClears() throws Exception {
        world(true);
        tick(1);
        ServerConfig.INSTANCE.ultravioletBlocks.clear();
        // Two orange texels and one blue one check that the picker lists each distinct colour
        // once, in the order first seen.
        png("glowstone", 0xFFAA00, 0xFFAA00, 0x3060FF);
        minecraft.getResourcePackRepository().setSelected(List.of("vanilla", "nl"));
        look(Blocks.GLOWSTONE);
        key("picker");
        assertTrue(read().containsAll(List.of("Light Colour", "Glowstone", "  #FFAA00", "  #3060FF")));
        // The swatches are drawn as fills whose fifth element is the colour with full alpha added.
        assertEquals(List.of(0xFFFFAA00, 0xFF3060FF), minecraft.gameRenderer.screenGraphics.fills.stream().map(f -> f[4]).toList());
        press("  #3060FF");
        // The choice is stored per pack selection, keyed by the selected pack list printed as a
        // list, here "[vanilla, nl]".
        assertEquals("#3060FF", LightConfig.INSTANCE.packColors.get("[vanilla, nl]").get("minecraft:glowstone"));
        assertTrue(saved().contains("#3060FF"));
        press("Ultraviolet: OFF");
        tick(1);
        assertTrue(read().contains("Ultraviolet: ON"));
        // A global block colour is set just before Auto, so the following check shows that Auto
        // clears it along with the per-pack choice.
        LightConfig.INSTANCE.blockColors.put("minecraft:glowstone", "#123456");
        press("Auto");
        // Override returning -1 means no user colour remains for glowstone.
        assertEquals(-1, LightConfig.INSTANCE.override("minecraft:glowstone"));
        assertFalse(saved().contains("#3060FF"));
        press("Done");
        look(Blocks.STONE);
        // Stone gives no light, so the picker opens no screen and writes a message to the action
        // bar.
        key("picker");
        assertNull(minecraft.gui.screen());
        assertEquals("This block gives off no light", minecraft.player.overlayMessage().getString());
    }

    @Test
    void choicesAreRecheckedOnPackChangeAndModelReload() throws Exception {
        world(true);
        tick(1);
        png("glowstone", 0x3060FF, 0xFFAA00);
        png("stone", 0x3060FF);
        // Five choices of different kinds are given: some blocks textured in the pack, blocks not
        // in it, a non-hex value, and an id in another namespace.
        var choices = new LinkedHashMap<>(Map.of("minecraft:glowstone", "#3060FF", "minecraft:stone", "#3060FF",
                "minecraft:sea_lantern", "#3060FF", "minecraft:torch", "orange", "other:block", "#3060FF"));
        LightConfig.INSTANCE.packColors.put("[vanilla, nl]", choices);
        minecraft.getResourcePackRepository().setSelected(List.of("vanilla", "nl"));
        tick(1);
        // After the pack change only glowstone and other:block are left; the map is changed in
        // place.
        assertEquals(List.of("minecraft:glowstone", "other:block"), choices.keySet().stream().sorted().toList());
        png("glowstone", 0xFFAA00);
        // Changing the file and ticking alone does not recheck, so glowstone's choice survives
        // until the models reload.
        tick(1);
        assertTrue(choices.containsKey("minecraft:glowstone"));
        minecraft.getModelManager().reload();
        tick(1);
        // After the reload glowstone's blue is gone from its texture, so its choice is removed and
        // the removal is saved.
        assertEquals(List.of("other:block"), List.copyOf(choices.keySet()));
        assertFalse(saved().contains("minecraft:glowstone"));
        // An unlit lamp offers its lit texture's colours, which the recheck keeps.
        png("redstone_lamp", 0x604020);
        png("redstone_lamp_on", 0xFFCC66);
        look(Blocks.REDSTONE_LAMP);
        key("picker");
        // The unlit lamp's own texture colour is not offered; the lit texture's colour is offered
        // instead.
        assertFalse(read().contains("  #604020"));
        press("  #FFCC66");
        minecraft.getModelManager().reload();
        tick(1);
        // The lamp's choice survives a reload because the recheck reads the same lit texture the
        // picker offered.
        assertEquals("#FFCC66", choices.get("minecraft:redstone_lamp"));
    }
}
