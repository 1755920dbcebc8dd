// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

public class Item {
    private final Properties properties;
    public Item(Properties properties) {
        // The game throws NullPointerException here, not IllegalStateException.
        if (properties.id == null) throw new IllegalStateException("Item id not set");
        this.properties = properties;
    }
    public ResourceKey<Item> id() { return properties.id; }

    public static class Properties {
        ResourceKey<Item> id;
        int maxStackSize = 64;
        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties stacksTo(int size) { maxStackSize = size; return this; }
    }
}
