// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;

/** The vanilla entity types the stand-in game knows. */
public final class EntityTypes {
    /**
     * Registers seven vanilla entity types at class load; the game has many more.
     */
    public static final EntityType<Mob> PIG = register("pig", new EntityType<>(Mob::new, 0.9F, 0.9F));
    public static final EntityType<Mob> COW = register("cow", new EntityType<>(Mob::new, 0.9F, 1.4F));
    public static final EntityType<Mob> MOOSHROOM = register("mooshroom", new EntityType<>(Mob::new, 0.9F, 1.4F));
    public static final EntityType<ItemEntity> ITEM = register("item", new EntityType<>(ItemEntity::new, 0.25F, 0.25F));
    public static final EntityType<PrimedTnt> TNT = register("tnt", new EntityType<>(PrimedTnt::new, 0.98F, 0.98F));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", new EntityType<>(LightningBolt::new, 0F, 0F));
    public static final EntityType<Player> PLAYER = register("player", new EntityType<>((type, level) -> null, 0.6F, 1.8F));

    public static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
        return BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(name), type);
    }
    /**
     * Empty: calling it only loads the class, running the registrations.
     */
    public static void bootstrap() {}
    private EntityTypes() {}
}
