/*
 * Drives ultraviolet-lit mushroom growth and spawning for each server level. tick is called every
 * level tick but only works on every 20th counted tick. On every 100th tick, or when a level has
 * no cached scan, it rescans already-loaded chunks around players for UV emitters, the spawnable
 * mushroom states and the mushrooms near those emitters, and it caches all three per level. Each
 * working tick then random-ticks cached mushrooms and samples random spots near each emitter,
 * either ticking a mushroom there or planting a new one. exposed gates all of this: a spot
 * qualifies only if a live emitter within 8 blocks has an unblocked sampled line to it.
 */
package dev.brarira.lights;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.MushroomBlock;
import net.minecraft.world.level.block.NetherFungusBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public final class MushroomLights {
    /**
     * Common-namespace mushroom tag, one of the checks in mushroom().
     */
    public static final TagKey<Block> MUSHROOMS = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("c", "mushrooms"));
    public static final TagKey<Block> EXTRA = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("nukys_lights", "mushrooms"));
    public static final TagKey<Block> UV = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("nukys_lights", "ultraviolet_sources"));
    /**
     * Up to 64 UV emitter positions from the last scan, so entries may be stale until they are
     * rechecked.
     */
    private static final Map<ServerLevel, List<BlockPos>> sources = new WeakHashMap<>();
    /**
     * Default states of every registered block that passes mushroom(); the list is empty when
     * spawning is off.
     */
    private static final Map<ServerLevel, List<BlockState>> sprouts = new WeakHashMap<>();
    /**
     * Up to 256 mushroom positions found near the cached emitters.
     */
    private static final Map<ServerLevel, List<BlockPos>> fungi = new WeakHashMap<>();
    /**
     * Tick counter per level, advanced only after tick's early return, so it pauses while UV is
     * off or the level is empty.
     */
    private static final Map<ServerLevel, Integer> clocks = new WeakHashMap<>();

    /**
     * clocks is kept, and the missing sources entry makes the next 20th tick rescan everything.
     */
    public static void clear() {
        sources.clear();
        fungi.clear();
        sprouts.clear();
        FungalEntities.clear();
    }

    /**
     * Short-circuits on the first match: the vanilla mushroom and fungus classes, the registry
     * path, the FungalIdentity checks on block class, item path and item class, either tag, then
     * the block id in the config list.
     */
    public static boolean mushroom(BlockState state) {
        return state.getBlock() instanceof MushroomBlock
                || state.getBlock() instanceof NetherFungusBlock
                || fungalName(state)
                || FungalIdentity.implementation(state.getBlock().getClass())
                || FungalIdentity.name(BuiltInRegistries.ITEM.getKey(state.getBlock().asItem()).getPath())
                || FungalIdentity.implementation(state.getBlock().asItem().getClass())
                || state.is(MUSHROOMS) || state.is(EXTRA)
                || ServerConfig.INSTANCE.mushroomBlocks.contains(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
    }

    private static boolean fungalName(BlockState state) {
        String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        return FungalIdentity.name(path);
    }

    /**
     * Emission must be above zero, so a tagged or listed block in a state that gives no light is
     * not a source.
     */
    public static boolean uv(BlockState state) {
        return state.getLightEmission() > 0 && (state.is(UV)
                || ServerConfig.INSTANCE.ultravioletBlocks.contains(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString()));
    }

    /**
     * distSqr <= 64 limits reach to 8 blocks. An offset of (6,3,6) gives 81, so the corners of the
     * sampling box are out of reach. Each cached source is rechecked as loaded and still emitting.
     */
    public static boolean exposed(ServerLevel level, BlockPos pos) {
        if (!ServerConfig.INSTANCE.ultraviolet) return false;
        for (BlockPos source : sources.getOrDefault(level, List.of())) {
            if (pos.distSqr(source) <= 64 && level.hasChunkAt(source)
                    && uv(level.getBlockState(source)) && visible(level, source, pos))
                return true;
        }
        return false;
    }

    private static boolean visible(ServerLevel level, BlockPos from, BlockPos to) {
        // About two samples per block of distance, with the endpoints skipped. Cells 3 blocks
        // apart give steps 6, sampled at t = 1/6 to 5/6.
        int steps = (int) Math.ceil(Math.sqrt(from.distSqr(to)) * 2);
        for (int i = 1; i < steps; i++) {
            double t = i / (double) steps;
            BlockPos p = BlockPos.containing(
                    from.getX() + .5 + (to.getX() - from.getX()) * t,
                    from.getY() + .5 + (to.getY() - from.getY()) * t,
                    from.getZ() + .5 + (to.getZ() - from.getZ()) * t);
            // An unloaded cell blocks sight. The end cells never block, so adjacent cells always
            // see each other: steps 2 puts the only sample on the target cell.
            if (!level.hasChunkAt(p) || (!p.equals(from) && !p.equals(to)
                    && level.getBlockState(p).isSolidRender()))
                return false;
        }
        return true;
    }

    /**
     * Planting needs a floor with a sturdy top face as well as UV exposure.
     */
    public static boolean supported(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP) && exposed(level, pos);
    }

    public static void tick(ServerLevel level) {
        ServerConfig cfg = ServerConfig.INSTANCE;
        // Returning here also stops the clock, so the 20 and 100 tick periods count only active
        // ticks.
        if (!cfg.ultraviolet || level.players().isEmpty())
            return;
        // merge starts a new level at 1 and then adds 1 per call.
        int clock = clocks.merge(level, 1, Integer::sum);
        if (clock % 20 != 0)
            return;
        // A rescan happens every fifth working tick, or at once after clear() or for a new level.
        if (clock % 100 == 0 || !sources.containsKey(level)) {
            List<BlockPos> found = new ArrayList<>();
            Set<Long> visited = new HashSet<>();
            playerLoop:
            for (ServerPlayer player : level.players()) {
                // Chunk coordinates come from block coordinates shifted right by 4, and a 5×5
                // chunk square is scanned around each player.
                int cx = player.blockPosition().getX() >> 4, cz = player.blockPosition().getZ() >> 4;
                for (int dx = -2; dx <= 2; dx++)
                    for (int dz = -2; dz <= 2; dz++) {
                        // Packs chunk x into the high 32 bits and z into the low 32 bits. Masking
                        // z stops a negative z from sign-extending over x. Chunks shared by nearby
                        // players are scanned once.
                        if (!visited.add(((long) (cx + dx) << 32) ^ ((cz + dz) & 0xFFFFFFFFL)))
                            continue;
                        // false means no loading happens, so only chunks already at FULL status
                        // are scanned.
                        ChunkAccess chunk = level.getChunkSource().getChunk(cx + dx, cz + dz, ChunkStatus.FULL, false);
                        if (chunk == null) continue;
                        LevelChunkSection[] sections = chunk.getSections();
                        for (int si = 0; si < sections.length; si++)
                            if (sections[si].maybeHas(MushroomLights::uv)) {
                                int sy = (chunk.getMinSectionY() + si) * 16;
                                for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++)
                                    if (uv(sections[si].getBlockState(x, y, z))) {
                                        found.add(new BlockPos((cx + dx) * 16 + x, sy + y, (cz + dz) * 16 + z));
                                        // Breaks out of every loop at 64 sources, so players
                                        // iterated later may contribute nothing.
                                        if (found.size() >= 64) break playerLoop;
                                    }
                            }
                    }
            }
            sources.put(level, found);
            List<BlockState> available = new ArrayList<>();
            // The whole block registry is rescanned on each rescan.
            if (cfg.spawn) for (Block block : BuiltInRegistries.BLOCK)
                if (mushroom(block.defaultBlockState())) available.add(block.defaultBlockState());
            sprouts.put(level, available);
            // The set removes positions that overlapping source boxes find twice and keeps
            // discovery order.
            Set<BlockPos> known = new LinkedHashSet<>();
            sourceLoop:
            for (BlockPos source : found) for (int dx = -6; dx <= 6; dx++) for (int dy = -3; dy <= 3; dy++) for (int dz = -6; dz <= 6; dz++) {
                BlockPos p = source.offset(dx, dy, dz);
                if (level.hasChunkAt(p) && mushroom(level.getBlockState(p))) known.add(p);
                if (known.size() >= 256) break sourceLoop;
            }
            fungi.put(level, new ArrayList<>(known));
        }
        // The entity spawner gets the current source list and the clock.
        if (cfg.spawn && cfg.spawnEntities) FungalEntities.tick(level, sources.getOrDefault(level, List.of()), clock);
        if (cfg.accelerate) {
            List<BlockPos> known = fungi.getOrDefault(level, List.of());
            // Up to 16 random picks, with repeats possible. Each pick is rechecked because the
            // block may have changed since the scan.
            for (int i = 0; i < Math.min(16, known.size()); i++) {
                BlockPos p = known.get(level.getRandom().nextInt(known.size()));
                BlockState state = level.getBlockState(p);
                if (mushroom(state) && exposed(level, p)) state.randomTick(level, p, level.getRandom());
            }
        }

        // This second phase runs on every working tick, not only on rescans.
        List<BlockState> candidates = sprouts.getOrDefault(level, List.of());
        int actions = 0;
        for (BlockPos source : sources.getOrDefault(level, List.of())) {
            // Skips cached sources that are unloaded or no longer emit.
            if (!level.hasChunkAt(source) || !uv(level.getBlockState(source)))
                continue;
            for (int i = 0; i < 4; i++) {
                // nextInt(13) - 6 gives -6..6 and nextInt(7) - 3 gives -3..3.
                BlockPos p = source.offset(level.getRandom().nextInt(13) - 6,
                        level.getRandom().nextInt(7) - 3, level.getRandom().nextInt(13) - 6);
                if (!level.hasChunkAt(p) || !exposed(level, p))
                    continue;
                BlockState state = level.getBlockState(p);
                // An existing mushroom is ticked directly. Exposed air with a sturdy floor gets a
                // plant with 1 in 40 odds per sample, and only when spawning is on and candidates
                // exist.
                if (cfg.accelerate && mushroom(state)) {
                    state.randomTick(level, p, level.getRandom());
                    actions++;
                } else if (cfg.spawn && state.isAir() && !candidates.isEmpty()
                        && supported(level, p) && level.getRandom().nextInt(40) == 0) {
                    BlockState choice = candidates.get(level.getRandom().nextInt(candidates.size()));
                    // If the chosen state cannot survive here, the sample is spent with no action
                    // counted.
                    if (choice.canSurvive(level, p)) {
                        // Flag 3 updates neighbours and notifies clients.
                        level.setBlock(p, choice, 3);
                        actions++;
                    }
                }
                // Caps the work at 16 ticks or plants per run across all sources, ending tick
                // early.
                if (actions >= 16) return;
            }
        }
    }
}
