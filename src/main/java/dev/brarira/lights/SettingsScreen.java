/*
 * Client options screen. The upper controls edit LightConfig directly, and every edit goes through
 * changed(), which saves it, invalidates the light volume and notifies the far-field renderer. The
 * three lower toggles flip ClientControls' mirror of the server settings and push them with
 * changeServer. They are enabled only while supported and admin are both set. Each button click
 * rebuilds all widgets, because labels are fixed when they are built.
 */
package dev.brarira.lights;

import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SettingsScreen extends Screen {
    private final Screen parent;
    private final LightConfig c = LightConfig.INSTANCE;
    public SettingsScreen(Screen parent) { super(Component.literal("Nuky's Lights")); this.parent = parent; }
    public void refresh() { rebuildWidgets(); }
    /**
     * The config is saved before the caches are invalidated.
     */
    private void changed() { c.save(); LightVolume.INSTANCE.invalidate(); FarField.INSTANCE.changedSettings(); }

    /**
     * The label captures value when the button is built, so the callback must call refresh after
     * the action to show the new state.
     */
    private void toggle(String key, boolean value, int x, int y, Runnable action, boolean active) {
        Button b = Button.builder(Component.translatable(key, Component.translatable(value ? "options.on" : "options.off")), p -> {
            action.run(); changed(); refresh();
        }).bounds(x, y, 150, 20).build();
        b.active = active;
        addRenderableWidget(b);
    }

    @Override protected void init() {
        // Two 150-wide columns plus a 10 gap make the 310 width, centred. The top is kept at least
        // 30 down.
        int x = width / 2 - 155, y = Math.max(30, height / 2 - 105);
        toggle("nl.enabled", c.enabled, x, y, () -> c.enabled = !c.enabled, true);
        toggle("nl.dynamic", c.dynamicLights, x + 160, y, () -> c.dynamicLights = !c.dynamicLights, true);
        // Maps a distance of 2..32 chunks to a 0..1 slider. For example, 17 gives (17 - 2) / 30 =
        // 0.5, and round(2 + 0.5 × 30) gives 17 back.
        addRenderableWidget(new SettingSlider(x, y + 26, 310, "nl.distance", (c.distanceChunks - 2) / 30.0,
                v -> c.distanceChunks = (int) Math.round(2 + v * 30.0), () -> Integer.toString(c.distanceChunks)));
        // Intensity 0..2 is halved to fit the 0..1 slider.
        addRenderableWidget(new SettingSlider(x, y + 52, 310, "nl.intensity", c.intensity / 2.0,
                v -> c.intensity = v * 2.0, () -> String.format(Locale.ROOT, "%.2f", c.intensity)));
        addRenderableWidget(Button.builder(Component.translatable("nl.effects"), b -> minecraft.gui.setScreen(new LightEffectsScreen(this)))
                .bounds(x, y + 78, 310, 20).build());
        Button qualityButton = Button.builder(Component.translatable("nl.quality", Component.translatable("nl.quality." + c.quality.toLowerCase(Locale.ROOT))), b -> {
            // Cycles FAST, then MODERATE, then DETAILED, then FAST. Any other stored string falls
            // to FAST.
            c.quality = c.quality.equals("FAST") ? "MODERATE" : c.quality.equals("MODERATE") ? "DETAILED" : "FAST";
            changed(); refresh();
        }).bounds(x, y + 104, 310, 20).build();
        qualityButton.setTooltip(Tooltip.create(Component.translatable("nl.quality.help")));
        addRenderableWidget(qualityButton);
        // These actions flip the local flag first, so changeServer sends the new value.
        toggle("nl.uv", ClientControls.uv, x, y + 148, () -> {
            ClientControls.uv = !ClientControls.uv;
            ClientControls.changeServer("", false);
        }, ClientControls.supported && ClientControls.admin);
        toggle("nl.growth", ClientControls.growth, x + 160, y + 148, () -> {
            ClientControls.growth = !ClientControls.growth;
            ClientControls.changeServer("", false);
        }, ClientControls.supported && ClientControls.admin);
        toggle("nl.spawn", ClientControls.spawn, x, y + 174, () -> {
            ClientControls.spawn = !ClientControls.spawn;
            ClientControls.changeServer("", false);
        }, ClientControls.supported && ClientControls.admin);
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(x + 160, y + 174, 150, 20).build());
    }

    /**
     * The mode line sits at y + 132, in the gap between the quality row and the server toggles.
     * The hint is kept at least 12 pixels above the bottom edge.
     */
    @Override public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float dt) {
        super.extractRenderState(g, mx, my, dt);
        g.centeredText(font, title, width / 2, 14, -1);
        int y = Math.max(30, height / 2 - 105);
        g.centeredText(font, Component.translatable(ClientControls.supported ? "nl.mode.full" : "nl.mode.visual"),
                width / 2, y + 132, 0xFFB8D9FF);
        g.centeredText(font, Component.translatable("nl.hint"), width / 2, Math.min(height - 12, y + 204), 0xFFDDDDDD);
    }

    /**
     * Closing returns to the parent screen.
     */
    @Override public void onClose() { minecraft.gui.setScreen(parent); }
    @Override public boolean isPauseScreen() { return false; }

    /**
     * The slider value is 0..1. The label reads the stored config back, so it shows the rounded
     * value, not the raw position.
     */
    private class SettingSlider extends AbstractSliderButton {
        final String key; final DoubleConsumer update; final Supplier<String> label;
        SettingSlider(int x, int y, int w, String key, double value, DoubleConsumer update, Supplier<String> label) {
            super(x, y, w, 20, Component.empty(), value); this.key = key; this.update = update; this.label = label; updateMessage();
        }
        @Override protected void updateMessage() { setMessage(Component.translatable(key, label.get())); }
        /**
         * Every slider step saves the config and invalidates the caches.
         */
        @Override protected void applyValue() { update.accept(value); changed(); }
    }
}
