// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;

/** Entries named now, created and registered when the mod bus fires registration. */
public final class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final String modId;
    private final Map<Identifier, RegistryObject<T>> entries = new LinkedHashMap<>();
    private DeferredRegister(ResourceKey<? extends Registry<T>> registry, String modId) { this.registry = registry; this.modId = modId; }
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String modId) { return new DeferredRegister<>(registry, modId); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> factory) {
        RegistryObject<I> entry = new RegistryObject<>(Identifier.fromNamespaceAndPath(modId, name), factory);
        @SuppressWarnings("unchecked") RegistryObject<T> stored = (RegistryObject<T>) entry;
        // A name registered twice silently replaces the earlier entry in this stub, unlike Forge,
        // which throws on a duplicate registration.
        entries.put(entry.getId(), stored);
        return entry;
    }
    public void register(BusGroup group) {
        group.onRegister(() -> {
            Registry<T> target = BuiltInRegistries.byKey(registry);
            entries.forEach((id, entry) -> target.register(id, entry.create()));
        });
    }
}
