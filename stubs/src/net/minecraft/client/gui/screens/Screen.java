// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;

public abstract class Screen {
    protected final Component title;
    public int width, height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }
    public List<AbstractWidget> widgets() { return List.copyOf(widgets); }

    /** Sizes the screen and builds its widgets. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = new Font();
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }
    protected void init() {}
    protected void rebuildWidgets() {
        widgets.clear();
        init();
        // Only Init.Post is posted here, while Forge also posts ScreenEvent.Init.Pre before the
        // screen's own init.
        ScreenEvent.Init.Post.BUS.post(new ScreenEvent.Init.Post(this));
    }
    protected <T extends AbstractWidget> T addRenderableWidget(T widget) { widgets.add(widget); return widget; }
    public void addWidgetFromEvent(AbstractWidget widget) { widgets.add(widget); }
    /** A left click: the first widget under the mouse takes it. */
    public boolean mouseClicked(double mouseX, double mouseY) {
        for (AbstractWidget widget : List.copyOf(widgets)) if (widget.mouseClicked(mouseX, mouseY)) return true;
        return false;
    }
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) widget.extractRenderState(graphics, font);
    }
    public void tick() {}
    public void onClose() { minecraft.gui.setScreen(null); }
    public boolean isPauseScreen() { return true; }
}
