// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

/** A registered value together with its registry, to ask for tags. */
public record Holder<T>(Registry<T> registry, T value) {
    public boolean is(TagKey<T> tag) { return registry.isIn(tag, value); }
}
