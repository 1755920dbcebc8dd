// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/** A deferred entry; get() fails until registration has created it. */
public final class RegistryObject<T> implements Supplier<T> {
    private final Identifier id;
    private final Supplier<? extends T> factory;
    private T value;
    RegistryObject(Identifier id, Supplier<? extends T> factory) { this.id = id; this.factory = factory; }
    public Identifier getId() { return id; }
    T create() { value = factory.get(); return value; }
    @Override public T get() {
        if (value == null) throw new IllegalStateException("Registry object not present: " + id);
        return value;
    }
}
