// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** The game menu: back to the game. */
public class PauseScreen extends Screen {
    public PauseScreen() { super(Component.translatable("menu.game")); }
    @Override protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("menu.returnToGame"), b -> onClose()).bounds(width / 2 - 102, height / 4 + 24, 204, 20).build());
    }
}
