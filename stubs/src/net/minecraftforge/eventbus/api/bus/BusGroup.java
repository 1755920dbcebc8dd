// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;

/** A mod's own bus group: the registration work its deferred registers hand in. */
public final class BusGroup {
    private final List<Runnable> registrations = new ArrayList<>();
    public void onRegister(Runnable registration) { registrations.add(registration); }
    /** Fires the registry events: each deferred register creates and registers its entries. */
    public void fireRegistration() { registrations.forEach(Runnable::run); }
}
