/*
 * Spawns fungal entities near ultraviolet light sources. Each tick call walks the given source
 * positions. A source goes ahead only if it is loaded, passes MushroomLights.uv, is off its
 * 1,200-tick cooldown, wins a 1-in-1,200 roll and has fewer than four fungal entities within 24
 * blocks. It then picks a random nearby air position and spawns a random type chosen from every
 * registered entity type that qualifies. A type qualifies by its registry id, the tag, the config
 * list or a cached class-hierarchy check on a throwaway instance. trySpawn repeats the config and
 * density gates, and a type whose creation throws is logged once and left out of tick's later
 * picks.
 */
package dev.brarira.lights;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

import org.slf4j.LoggerFactory;

/** Independent passive spawning for real entities whose identity reads fungal. */
public final class FungalEntities {
	public static final TagKey<EntityType<?>> FUNGI = TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("nukys_lights", "fungi"));
	/**
	 * For each level, maps a source position to the clock value of its last successful spawn; weak
	 * keys let an unreferenced level's map be collected.
	 */
	private static final Map<ServerLevel, Map<BlockPos, Integer>> cooldowns = new WeakHashMap<>();
	/**
	 * Caches the instance-based check per type; a type whose throwaway creation returned null or
	 * threw is cached as false.
	 */
	private static final Map<EntityType<?>, Boolean> implementations = new IdentityHashMap<>();
	/**
	 * Types that threw during trySpawn; tick leaves them out of its candidate list.
	 */
	private static final Set<EntityType<?>> failed = Collections.newSetFromMap(new IdentityHashMap<>());

	public static void clear() { cooldowns.clear(); }
	/**
	 * Name matching sees only the id path, while the config list is compared against the full
	 * namespaced id string.
	 */
	public static boolean fungal(EntityType<?> type) { return type == EntityTypes.MOOSHROOM || type.builtInRegistryHolder().is(FUNGI) || FungalIdentity.name(BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath()) || ServerConfig.INSTANCE.mushroomEntities.contains(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString()); }
	/**
	 * The first call per type builds and discards one entity to inspect its class; the cached
	 * answer is reused afterwards, whichever level is passed.
	 */
	private static boolean candidate(ServerLevel level, EntityType<?> type) { return fungal(type) || implementations.computeIfAbsent(type, key -> { try { var example = key.create(level, EntitySpawnReason.EVENT); if (example == null) return false; boolean match = FungalIdentity.implementation(example.getClass()); example.discard(); return match; } catch (RuntimeException ignored) { return false; } }); }
	/**
	 * Used as the filter when counting nearby entities, so an entity also counts if only its
	 * runtime class reads fungal.
	 */
	private static boolean fungal(Entity entity) { return fungal(entity.getType()) || FungalIdentity.implementation(entity.getClass()); }
	public static void tick(ServerLevel level, List<BlockPos> sources, int clock) {
		// All three switches must be on, or nothing runs and cooldowns are left untouched.
		if (!ServerConfig.INSTANCE.ultraviolet || !ServerConfig.INSTANCE.spawn || !ServerConfig.INSTANCE.spawnEntities) return;
		var cooldown = cooldowns.computeIfAbsent(level, l -> new HashMap<>());
		// Drops cooldowns for positions no longer listed, so a source that reappears starts with
		// no cooldown.
		cooldown.keySet().retainAll(sources);
		for (var source : sources) {
			// A source with no record defaults to -1,200, so at clock 0 it has 0 - (-1,200) =
			// 1,200 elapsed and passes; a source that spawned at 500 waits until clock 1,700.
			if (!level.hasChunkAt(source) || !MushroomLights.uv(level.getBlockState(source)) || clock - cooldown.getOrDefault(source, -1_200) < 1_200 || level.getRandom().nextInt(1_200) != 0) continue;
			// The species is selected per attempt; clustering only prevents a source from flooding its cave.
			List<Entity> nearby = level.getEntities((Entity) null, new AABB(source).inflate(24), FungalEntities::fungal);
			// The box reaches 24 blocks each way from the source, and the attempt stops once four
			// fungal entities are already inside it.
			if (nearby.size() >= 4) continue;
			// Offsets run from -6 to 6 on the horizontal axes and from -3 to 3 vertically.
			var pos = source.offset(level.getRandom().nextInt(13) - 6, level.getRandom().nextInt(7) - 3, level.getRandom().nextInt(13) - 6);
			if (!level.hasChunkAt(pos) || !level.getBlockState(pos).isAir() || !MushroomLights.supported(level, pos)) continue;
			var candidates = new ArrayList<EntityType<?>>();
			// The list is rebuilt on each attempt; candidate's cache means only the first scan
			// creates throwaway entities.
			for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) if (candidate(level, type) && !failed.contains(type)) candidates.add(type);
			if (candidates.isEmpty()) continue;
			EntityType<?> type = candidates.get(level.getRandom().nextInt(candidates.size()));
			// The cooldown is stored only on success, so a failed placement leaves the source
			// eligible on the next call, subject to the roll.
			if (trySpawn(level, type, pos)) cooldown.put(source, clock);
		}
	}
	/** Vanilla's creation and collision gate, using the event spawn reason. */
	public static boolean trySpawn(ServerLevel level, EntityType<?> type, BlockPos pos) {
		// Repeats tick's gates so direct callers face the same limits; here the 24-block density
		// box is centred on pos, not on a source.
		if (!ServerConfig.INSTANCE.ultraviolet || !ServerConfig.INSTANCE.spawn || !ServerConfig.INSTANCE.spawnEntities || !candidate(level, type) || !level.hasChunkAt(pos)) return false;
		if (!MushroomLights.supported(level, pos) || level.getEntities((Entity) null, new AABB(pos).inflate(24), FungalEntities::fungal).size() >= 4) return false;
		try {
			var entity = type.create(level, null, pos, EntitySpawnReason.EVENT, false, false);
			if (entity == null) return false;
			// A collision with blocks, or an overlap with any living or pickable entity, rejects
			// the spot; the unused instance is discarded first.
			if (!level.noCollision(entity) || !level.getEntities(entity, entity.getBoundingBox(), other -> other instanceof LivingEntity || other.isPickable()).isEmpty()) { entity.discard(); return false; }
			if (entity instanceof Mob mob && !mob.checkSpawnObstruction(level)) { entity.discard(); return false; }
			// The result of addFreshEntity is passed straight back as the success flag.
			return level.addFreshEntity(entity);
		} catch (RuntimeException error) {
			// Set.add is true only for the first failure, so each type is logged at most once.
			if (failed.add(type)) LoggerFactory.getLogger("Nuky's Lights").warn("Skipping incompatible fungal entity {}", BuiltInRegistries.ENTITY_TYPE.getKey(type), error);
			return false;
		}
	}
}
