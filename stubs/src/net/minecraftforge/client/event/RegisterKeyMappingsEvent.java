// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Fired once on the client; registered mappings join the game's key list. */
public record RegisterKeyMappingsEvent(List<KeyMapping> keys) {
    public static final EventBus<RegisterKeyMappingsEvent> BUS = EventBus.create();
    public void register(KeyMapping key) { keys.add(key); }
}
