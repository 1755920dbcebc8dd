/*
 * Options screen with three buttons that flip LightConfig's smooth transitions, halos and flashes,
 * plus a Done button that returns to the parent screen. Each click saves the config and rebuilds
 * the widgets, so the labels show the new state. The game keeps running while the screen is open.
 */
package dev.brarira.lights;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class LightEffectsScreen extends Screen {
	private final Screen parent;
	LightEffectsScreen(Screen parent) { super(Component.translatable("nl.effects")); this.parent = parent; }
	/**
	 * The label fills the key with an on/off component and the tooltip uses key plus ".help"; the
	 * 310-pixel button is centred horizontally.
	 */
	private void toggle(String key, boolean value, int y, Runnable action) {
		var button = Button.builder(Component.translatable(key, Component.translatable(value ? "options.on" : "options.off")), b -> { action.run(); LightConfig.INSTANCE.save(); rebuildWidgets(); })
				.bounds(width / 2 - 155, y, 310, 20).build();
		button.setTooltip(Tooltip.create(Component.translatable(key + ".help")));
		addRenderableWidget(button);
	}
	@Override protected void init() {
		// Rows sit 26 pixels apart, starting 50 above the vertical centre, with Done 90 below the
		// first row.
		var c = LightConfig.INSTANCE; int y = height / 2 - 50;
		toggle("nl.smooth", c.smoothTransitions, y, () -> c.smoothTransitions = !c.smoothTransitions);
		toggle("nl.halos", c.emitterHalos, y + 26, () -> c.emitterHalos = !c.emitterHalos);
		toggle("nl.flashes", c.temporaryFlashes, y + 52, () -> c.temporaryFlashes = !c.temporaryFlashes);
		addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose()).bounds(width / 2 - 75, y + 90, 150, 20).build());
	}
	@Override public void extractRenderState(GuiGraphicsExtractor g, int x, int y, float delta) { super.extractRenderState(g, x, y, delta); g.centeredText(font, title, width / 2, 20, -1); }
	@Override public void onClose() { minecraft.gui.setScreen(parent); }
	@Override public boolean isPauseScreen() { return false; }
}
