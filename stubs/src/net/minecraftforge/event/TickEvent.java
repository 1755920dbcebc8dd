// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.event;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class TickEvent {
    public static final class LevelTickEvent {
        /** Fired after each level's tick. */
        public record Post(Level level) { public static final EventBus<Post> BUS = EventBus.create(); }
    }
    public static final class ClientTickEvent {
        /** Fired after each client tick. */
        public record Post() { public static final EventBus<Post> BUS = EventBus.create(); }
    }
    private TickEvent() {}
}
