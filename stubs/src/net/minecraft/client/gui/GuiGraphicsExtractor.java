// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Collects what a screen draws in one frame: its text, as read, and its filled rectangles. */
public final class GuiGraphicsExtractor {
    public final List<String> text = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();
    public void centeredText(Font font, Component component, int x, int y, int color) { text.add(component.getString()); }
    public void text(Font font, Component component, int x, int y, int color) { text.add(component.getString()); }
    public void fill(int x1, int y1, int x2, int y2, int color) { fills.add(new int[] {x1, y1, x2, y2, color}); }
}
