// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ScreenEvent {
    public static final class Init {
        /** Fired after a screen has built its widgets; added listeners join the screen. */
        public static final class Post {
            public static final EventBus<Post> BUS = EventBus.create();
            private final Screen screen;
            public Post(Screen screen) { this.screen = screen; }
            public Screen getScreen() { return screen; }
            public void addListener(AbstractWidget widget) { screen.addWidgetFromEvent(widget); }
        }
    }
    private ScreenEvent() {}
}
