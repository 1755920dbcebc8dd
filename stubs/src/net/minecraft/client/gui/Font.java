// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.gui;

/** Measures text at six pixels a character. */
public final class Font {
    public final int lineHeight = 9;
    public int width(String text) { return text.length() * 6; }
}
