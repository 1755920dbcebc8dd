// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** A kind of entity: how to make one and how big it is. */
public final class EntityType<T extends Entity> {
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final float width, height;
    public EntityType(BiFunction<EntityType<T>, Level, T> factory, float width, float height) { this.factory = factory; this.width = width; this.height = height; }
    public float width() { return width; }
    public float height() { return height; }
    public T create(Level level, EntitySpawnReason reason) { return factory.apply(this, level); }
    /** Makes one standing at the centre of the block, not yet added to the level. */
    public T create(ServerLevel level, Consumer<T> configure, BlockPos pos, EntitySpawnReason reason, boolean offsetY, boolean offsetYMore) {
        T entity = create(level, reason);
        if (entity == null) return null;
        entity.setPos(pos.getX() + 0.5, pos.getY() + (offsetY ? 1 : 0), pos.getZ() + 0.5);
        if (configure != null) configure.accept(entity);
        return entity;
    }
    public Holder<EntityType<?>> builtInRegistryHolder() { return BuiltInRegistries.ENTITY_TYPE.wrap(this); }
    @Override public String toString() { return "EntityType{" + BuiltInRegistries.ENTITY_TYPE.getKey(this) + "}"; }
}
