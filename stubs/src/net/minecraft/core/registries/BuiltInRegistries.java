// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The game's registries; Bootstrap fills them with the vanilla content. */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, Identifier.withDefaultNamespace("air"));
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, Identifier.withDefaultNamespace("air"));
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("pig"));
    /**
     * Only the block, item and entity type registries exist here, so any other key, such as
     * Registries.CREATIVE_MODE_TAB, throws.
     */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        if (key.equals(Registries.BLOCK)) return (Registry<T>) BLOCK;
        if (key.equals(Registries.ITEM)) return (Registry<T>) ITEM;
        if (key.equals(Registries.ENTITY_TYPE)) return (Registry<T>) ENTITY_TYPE;
        throw new IllegalArgumentException("No registry " + key.location());
    }
    private BuiltInRegistries() {}
}
