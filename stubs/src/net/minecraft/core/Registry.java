// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Values by id, in registration order, with tags; a default id answers for unknown values. */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();
    private final Identifier defaultId;

    public Registry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) { this.key = key; this.defaultId = defaultId; }
    public ResourceKey<? extends Registry<T>> key() { return key; }
    /**
     * Never freezes, so registration works at any time, unlike the game's registries, which refuse
     * new values once frozen.
     */
    public <V extends T> V register(Identifier id, V value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate id " + id);
        byValue.put(value, id);
        return value;
    }
    public boolean containsKey(Identifier id) { return byId.containsKey(id); }
    public T getValue(Identifier id) { T value = byId.get(id); return value != null || defaultId == null ? value : byId.get(defaultId); }
    public Identifier getKey(T value) { return byValue.getOrDefault(value, defaultId); }
    public Holder<T> wrap(T value) { return new Holder<>(this, value); }
    public void bindTag(TagKey<T> tag, Collection<? extends T> values) { tags.computeIfAbsent(tag, k -> Collections.newSetFromMap(new IdentityHashMap<>())).addAll(values); }
    public boolean isIn(TagKey<T> tag, T value) { return tags.getOrDefault(tag, Set.of()).contains(value); }
    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
