// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A slider whose value runs from 0 to 1 across its width. */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;
    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) { super(x, y, width, height, message); this.value = value; }
    public double getValue() { return value; }
    /** Moves the slider to the value, as a drag does. */
    public void setValue(double next) {
        double old = value;
        value = Math.clamp(next, 0.0, 1.0);
        if (old != value) applyValue();
        updateMessage();
    }
    @Override protected void onClick(double mouseX, double mouseY) { setValue((mouseX - (getX() + 4)) / (width - 8)); }
    protected abstract void updateMessage();
    protected abstract void applyValue();
}
