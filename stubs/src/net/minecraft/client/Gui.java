// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

/** Holds the open screen; a new screen is initialised at the window's GUI size. */
public final class Gui {
    public static final int WIDTH = 427, HEIGHT = 240;
    private final Minecraft minecraft;
    private Screen screen;
    Gui(Minecraft minecraft) { this.minecraft = minecraft; }
    public Screen screen() { return screen; }
    public void setScreen(Screen next) {
        screen = next;
        if (next != null) next.init(minecraft, WIDTH, HEIGHT);
    }
}
