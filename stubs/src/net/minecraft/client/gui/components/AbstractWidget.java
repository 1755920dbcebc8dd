// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** A box on a screen with a message; an inactive widget ignores the mouse. */
public abstract class AbstractWidget {
    private int x, y;
    protected final int width, height;
    private Component message;
    private Tooltip tooltip;
    public boolean active = true;
    protected AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
    public Tooltip getTooltip() { return tooltip; }
    /** A left click at (mouseX, mouseY); true when it hit this widget and it acted. */
    public boolean mouseClicked(double mouseX, double mouseY) {
        if (!active || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        onClick(mouseX, mouseY);
        return true;
    }
    protected abstract void onClick(double mouseX, double mouseY);
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) { graphics.centeredText(font, message, x + width / 2, y + (height - 8) / 2, active ? -1 : 0xFFA0A0A0); }
}
