// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.eventbus.api.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** A listener returns true to cancel the event, which stops the later listeners. */
public final class CancellableEventBus<T> {
    private final List<Predicate<T>> listeners = new CopyOnWriteArrayList<>();
    public static <T> CancellableEventBus<T> create() { return new CancellableEventBus<>(); }
    public void addListener(Predicate<T> listener) { listeners.add(listener); }
    /** True when a listener cancelled the event. */
    public boolean post(T event) { for (Predicate<T> l : listeners) if (l.test(event)) return true; return false; }
}
