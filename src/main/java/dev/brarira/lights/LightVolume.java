/*
 * Maintains a 49-cell cube of coloured light around the player. It records which cells block
 * light, collects light-emitting blocks and emitting held or dropped items as sources, and floods
 * each source outward cell by cell, mixing colour where light passes tinted glass. The result is
 * uploaded to a GPU texture that bind attaches to a render pass. tick drives the work: it rescans
 * geometry when the cube moves or is marked dirty, keeps static light in stationary, and re-adds
 * moving sources on top, while the player's own hand lights live in personalRgb and can be
 * refreshed between rebuilds. A resumable path (beginSection, then repeated advanceSection calls)
 * scans and spreads one chunk section within a time budget, and sample and packedLight read the
 * grids and blend them with FarField.
 */
package dev.brarira.lights;

import com.mojang.blaze3d.GpuFormat;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class LightVolume {
    public static final LightVolume INSTANCE = new LightVolume();
    /**
     * Cells are indexed x fastest, then y, then z, so COUNT is 49 * 49 * 49 = 117649.
     */
    public static final int SIZE = 49, COUNT = SIZE * SIZE * SIZE;

    /**
     * faces holds one bit per Direction ordinal for sides that stop light, so 63 means all six
     * sides are closed.
     */
    private final byte[] solid = new byte[COUNT], faces = new byte[COUNT];
    /**
     * Tint colour of a glass-like cell; 0 means the cell has no tint.
     */
    private final int[] glass = new int[COUNT];
    /**
     * pathColor, paths and passedGlass are flood scratch data and are meaningful only for cells
     * that the current spread has reached.
     */
    private final float[][] pathColor = new float[3][COUNT];
    private final byte[] paths = new byte[COUNT];
    private final boolean[] passedGlass = new boolean[COUNT];
    private final Map<BlockState, Byte> shapeMasks = new IdentityHashMap<>();
    /**
     * Accumulated light per channel; in tick it holds the static light plus the moving sources,
     * and in the section path it holds that section's result.
     */
    private final float[][] rgb = new float[3][COUNT];
    /**
     * The player's own hand lights, kept apart so updatePersonal can redo them without rebuilding
     * rgb.
     */
    private final float[][] personalRgb = new float[3][COUNT];
    /**
     * Snapshot of rgb after only the static sources have spread, copied back into rgb at the start
     * of each rebuild.
     */
    private final float[][] stationary = new float[3][COUNT];
    private final float[] falloff = new float[16];
    /**
     * Flood FIFO. A cell is queued only when its level rises, and the breadth-first order reaches
     * each cell first at its highest level, so each cell is queued at most once and COUNT slots
     * suffice.
     */
    private final int[] queue = new int[COUNT];
    /**
     * Level of each cell for the current source; 0 means the cell has not been reached.
     */
    private final byte[] strength = new byte[COUNT];
    /**
     * Block sources found by the scan; the section path replaces them with its moving inputs.
     */
    private final List<Source> fixed = new ArrayList<>();
    private final Map<BlockState, Integer> colors = new IdentityHashMap<>();
    private final SourceTransitions transitions = new SourceTransitions();
    /**
     * Holds the four floats that bind writes to the params buffer.
     */
    private final ByteBuffer uniformBytes = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder());
    /**
     * Held only to compare identity in tick.
     */
    private Object world, models;
    /**
     * World coordinates of local cell (0,0,0).
     */
    private int ox, oy, oz, ticks;
    /**
     * worldDirty forces a rescan, complete means every static source fit under the limit, and
     * hadPersonal allows one more personal update to clear lights after the last one vanishes.
     */
    private boolean dirty = true, valid, worldDirty = true, complete = true, hadPersonal;
    private GpuTexture texture;
    private GpuTextureView view;
    private GpuBuffer params;
    private NativeImage image;
    public long lastBuildNanos;
    public int sourceCount;
    /**
     * Resume points for the section path: the next z slice to scan, the next source to spread, and
     * the next cell to encode.
     */
    private int workZ, workSource, workOutput, workCx, workCy, workCz;
    private byte[] workBytes;
    private List<Source> workMoving;

    /**
     * level is a 0-15 light level, color is 0xRRGGBB, and power scales the source's contribution.
     */
    public record Source(double x, double y, double z, int level, int color, float power) {
        public Source(double x, double y, double z, int level, int color) {
            this(x, y, z, level, color, 1F);
        }
    }

    LightVolume() {
        // falloff[v] = (v/15)^1.25, so level 15 gives 1 and level 8 gives about 0.456.
        for (int i = 0; i < 16; i++) falloff[i] = (float) Math.pow(i / 15F, 1.25);
    }

    void clearCache() {
        colors.clear();
        shapeMasks.clear();
    }

    /**
     * Unlike clearCache, this also forces a rescan and resets the far field.
     */
    public void colorsChanged() {
        colors.clear();
        shapeMasks.clear();
        worldDirty = true;
        FarField.INSTANCE.reset();
    }

    /**
     * The origin sits one section below the section on every axis, so the section occupies local
     * cells 16-31, leaving 16 cells of margin below and 17 above. This moves ox, oy and oz, which
     * sample, spread and upload also read.
     */
    void beginSection(int cx, int cy, int cz) {
        workMoving = null;
        workCx = cx;
        workCy = cy;
        workCz = cz;
        ox = cx * 16 - 16;
        oy = cy * 16 - 16;
        oz = cz * 16 - 16;
        workOutput = 0;
        workSource = 0;
        workZ = 0;
        fixed.clear();
        for (float[] channel : rgb) Arrays.fill(channel, 0);
        // A fresh array per section with four bytes per cell; it is returned to the caller once
        // encoding finishes.
        workBytes = new byte[COUNT * 4];
    }

    /**
     * reuseGeometry skips the scan by marking every slice done, so solid, faces and glass from the
     * previous scan are reused.
     */
    void beginMovingSection(int cx, int cy, int cz, List<Source> inputs, boolean reuseGeometry) {
        beginSection(cx, cy, cz);
        if (reuseGeometry) workZ = SIZE;
        workMoving = inputs;
    }

    /**
     * Returns null until all three phases (scan slices, spread sources, encode cells) are
     * finished, resuming from the saved work counters on each call.
     */
    byte[] advanceSection(Minecraft mc, long deadline) {
        // The deadline is checked between whole z slices, so a call can overrun it by one slice.
        while (workZ < SIZE && System.nanoTime() < deadline) {
            scanRange(mc, workZ, workZ + 1);
            workZ++;
        }
        if (workZ < SIZE) return null;
        // Swapping happens only after the scan, because scanRange appends block sources to fixed.
        if (workMoving != null) {
            fixed.clear();
            fixed.addAll(workMoving);
            workMoving = null;
        }
        while (workSource < fixed.size() && System.nanoTime() < deadline) {
            Source s = fixed.get(workSource++);
            // Only sources inside the section itself spread; for example, x = -0.5 gives
            // floor(-0.03125) = -1, which is section -1.
            if (Math.floor(s.x / 16) == workCx && Math.floor(s.y / 16) == workCy && Math.floor(s.z / 16) == workCz) spread(s);
        }
        if (workSource < fixed.size()) return null;
        // Encode each cell as RGB scaled by a shared power-of-two exponent stored in the fourth byte.
        while (workOutput < COUNT && System.nanoTime() < deadline) {
            // Cells are encoded in batches of 4096 between deadline checks.
            int end = Math.min(COUNT, workOutput + 4096);
            while (workOutput < end) {
                float peak = Math.max(rgb[0][workOutput], Math.max(rgb[1][workOutput], rgb[2][workOutput]));
                // The exponent becomes the smallest one with peak <= 2^exponent, capped at 16. For
                // example, peak 2.5 gives exponent 2 and scale 4, so a channel of 2.5 encodes as
                // round(2.5 * 255 / 4) = 159.
                int exponent = 0;
                while (peak > 1 << exponent && exponent < 16) exponent++;
                int scale = 1 << exponent;
                for (int c = 0; c < 3; c++) workBytes[workOutput * 4 + c] = (byte) Math.round(rgb[c][workOutput] * 255 / scale);
                workBytes[workOutput * 4 + 3] = (byte) exponent;
                workOutput++;
            }
        }
        return workOutput < COUNT ? null : workBytes;
    }

    public void invalidate() {
        worldDirty = true;
    }

    /**
     * Marks the grid dirty only for positions from one block below the origin up to ox + SIZE on
     * each axis, which includes one cell past the last one.
     */
    public void invalidate(BlockPos p) {
        FarField.INSTANCE.invalidate(p);
        if (p.getX() >= ox - 1 && p.getY() >= oy - 1 && p.getZ() >= oz - 1
                && p.getX() <= ox + SIZE && p.getY() <= oy + SIZE && p.getZ() <= oz + SIZE) worldDirty = true;
    }

    /**
     * When there is no valid build, or the position is outside the cube, this returns only the
     * far-field value.
     */
    public float[] sample(int x, int y, int z) {
        int wx = x, wy = y, wz = z;
        x -= ox;
        y -= oy;
        z -= oz;
        if (!valid || x < 0 || y < 0 || z < 0 || x >= SIZE || y >= SIZE || z >= SIZE) return FarField.INSTANCE.sample(wx, wy, wz);
        int i = index(x, y, z);
        float[] far = FarField.INSTANCE.sample(wx, wy, wz);
        // Fade from the near volume into the far field close to the volume's edges.
        int edge = Math.min(Math.min(Math.min(x, y), z), Math.min(Math.min(SIZE - 1 - x, SIZE - 1 - y), SIZE - 1 - z));
        // t is 0 within 15 cells of the edge and rises to 1 at 19 cells. Smoothstep shapes it, so
        // an edge distance of 17 gives t 0.5 and weight 0.5.
        float t = Math.clamp((edge - 15) / 4F, 0, 1);
        // When static sources were dropped, the near grid gets no weight and only personal light
        // is added to the far field.
        float weight = complete ? t * t * (3 - 2 * t) : 0;
        // Where the far field is dark but the near grid is lit, the near grid is used in full.
        if (far[0] + far[1] + far[2] == 0 && rgb[0][i] + rgb[1][i] + rgb[2][i] > 0) weight = 1;
        // Personal light is added unweighted on top, and the far array is updated and returned.
        for (int c = 0; c < 3; c++) far[c] += weight * (rgb[c][i] - far[c]) + personalRgb[c][i];
        return far;
    }

    public int packedLight(int vanilla, double x, double y, double z) {
        if (!LightConfig.INSTANCE.enabled || LightConfig.INSTANCE.intensity <= 0) return vanilla;
        float[] c = sample((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        float peak = Math.max(c[0], Math.max(c[1], c[2]));
        // Very dim light leaves the vanilla value unchanged.
        if (peak < 0.005) return vanilla;
        // For example, peak 0.5 at intensity 1 gives ceil(15 * 0.5^0.8) = ceil(8.61) = 9.
        int level = (int) Math.ceil(15 * Math.pow(Math.min(1, peak * LightConfig.INSTANCE.intensity), 0.8));
        // RGB565 tint split across the otherwise unused bytes of the packed light value.
        int tint = Math.round(31 * c[0] / peak) & 31 | (Math.round(63 * c[1] / peak) & 63) << 5
                | (Math.round(31 * c[2] / peak) & 31) << 11;
        // Keeps bytes 0 and 2 of the vanilla value and clears bytes 1 and 3 for the tint.
        int raw = vanilla & 0x00FF00FF;
        // The low byte becomes the larger of the vanilla value and level * 16, so level 9 gives at
        // least 144.
        raw = (raw & ~0xFFFF) | Math.max(raw & 255, Math.min(15, level) * 16);
        // Tint bits 0-7 (red and the low part of green) go to byte 1, and bits 8-15 go to byte 3.
        return raw | (tint & 255) << 8 | (tint >>> 8) << 24;
    }

    public void tick(Minecraft mc) {
        // With no level or player, the grids are treated as invalid and tracked transitions are
        // dropped.
        if (mc.level == null || mc.player == null) {
            world = null;
            transitions.clear();
            valid = false;
            return;
        }
        // A new model set means cached colours and shape masks may be stale.
        boolean reload = models != mc.getModelManager().getBlockStateModelSet();
        if (reload) {
            colors.clear();
            shapeMasks.clear();
            FarField.INSTANCE.reset();
            models = mc.getModelManager().getBlockStateModelSet();
        }
        BlockPos p = mc.player.blockPosition();
        // Centres the cube so the player's block is local cell 24.
        int x = p.getX() - SIZE / 2, y = p.getY() - SIZE / 2, z = p.getZ() - SIZE / 2;
        // The cube moves only after a shift of more than 4 blocks on an axis, so small steps keep
        // the existing grids.
        if (world != mc.level || reload || Math.abs(x - ox) > 4 || Math.abs(y - oy) > 4 || Math.abs(z - oz) > 4) {
            if (world != mc.level || reload) transitions.clear();
            world = mc.level;
            ox = x;
            oy = y;
            oz = z;
            dirty = true;
            worldDirty = true;
        }
        // Sources are offered to transitions under stable keys; moving and personal are handed to
        // finish empty, and their later contents come from it.
        transitions.begin();
        List<Source> moving = new ArrayList<>();
        for (Entity e : mc.level.entitiesForRendering()) {
            // The range is the smaller of the configured distance and the render distance, times
            // 16 blocks. The player is skipped here because its hand items are handled as personal
            // sources.
            if (e.distanceToSqr(mc.player) > Math.pow(16 * Math.min(LightConfig.INSTANCE.distanceChunks,
                    mc.options.renderDistance().get()), 2) || e == mc.player) continue;
            // Hand lights are placed at 70% of the entity's eye height.
            if (e instanceof LivingEntity living) {
                addTrackedItem(e.getUUID() + ":main", moving, living.getMainHandItem(), e.getX(),
                        e.getY() + living.getEyeHeight() * 0.7, e.getZ());
                addTrackedItem(e.getUUID() + ":off", moving, living.getOffhandItem(), e.getX(),
                        e.getY() + living.getEyeHeight() * 0.7, e.getZ());
            }
            if (e instanceof ItemEntity item) addTrackedItem(e.getUUID() + ":item", moving, item.getItem(), e.getX(), e.getY() + 0.2, e.getZ());
            if (e.isOnFire()) transitions.offer(e.getUUID() + ":fire", new Source(e.getX(), e.getY() + 0.5, e.getZ(), 13, 0xFFB64C), false);
            // Primed TNT flashes only during its last fuse ticks (fuse <= 2).
            if (LightConfig.INSTANCE.temporaryFlashes && e instanceof PrimedTnt tnt && tnt.getFuse() <= 2) transitions.offer(e.getUUID() + ":flash", new Source(e.getX(), e.getY() + 0.5, e.getZ(), 15, 0xFFDFB0), false);
            if (LightConfig.INSTANCE.temporaryFlashes && e instanceof LightningBolt) transitions.offer(e.getUUID() + ":flash", new Source(e.getX(), e.getY() + 0.5, e.getZ(), 15, 0xDDEEFF), false);
        }
        List<Source> personal = new ArrayList<>();
        addTrackedItem("personal:main", personal, mc.player.getMainHandItem(), mc.player.getX(), mc.player.getY() + mc.player.getEyeHeight() * 0.7, mc.player.getZ());
        addTrackedItem("personal:off", personal, mc.player.getOffhandItem(), mc.player.getX(), mc.player.getY() + mc.player.getEyeHeight() * 0.7, mc.player.getZ());
        transitions.finish(moving, personal);
        // Sorting by Manhattan distance makes the limits below keep the nearest sources.
        moving.sort(Comparator.comparingDouble(s -> Math.abs(s.x - mc.player.getX())
                + Math.abs(s.y - mc.player.getY()) + Math.abs(s.z - mc.player.getZ())));
        // Personal sources go first, so indices below personal.size() are personal and the rest
        // are other moving sources.
        moving.addAll(0, personal);
        // The far field gets the non-personal sources, with personal ones counted toward the
        // limit. For example, 2 personal sources and a limit of 8 pass indices 2-7, which is six
        // sources, and a limit below the personal count passes none.
        FarField.INSTANCE.setMovingSources(LightConfig.INSTANCE.dynamicLights ? moving.subList(personal.size(),
                Math.min(moving.size(), Math.max(personal.size(), LightConfig.INSTANCE.dynamicSourceLimit))) : List.of());

        // Between full updates, only the personal grid is redone.
        if ((ticks++ % LightConfig.INSTANCE.updateInterval() != 0) && !worldDirty) {
            if (!personal.isEmpty() || hadPersonal) {
                long handStart = System.nanoTime();
                updatePersonal(personal);
                upload();
                lastBuildNanos = System.nanoTime() - handStart;
            }
            return;
        }
        long start = System.nanoTime();
        // Geometry and static light are rebuilt every 20 ticks or whenever the world is marked
        // dirty.
        if (ticks % 20 == 1 || worldDirty) {
            scan(mc);
            for (float[] channel : rgb) Arrays.fill(channel, 0);
            fixed.sort(Comparator.comparingDouble(s -> Math.abs(s.x - mc.player.getX())
                    + Math.abs(s.y - mc.player.getY()) + Math.abs(s.z - mc.player.getZ())));
            // Beyond the limit, the farthest static sources are dropped and complete becomes
            // false, which sample and bind both act on.
            int limit = Math.min(LightConfig.INSTANCE.staticSourceLimit, LightConfig.INSTANCE.sourceSectionLimit());
            complete = fixed.size() <= limit;
            if (!complete) fixed.subList(limit, fixed.size()).clear();
            for (Source s : fixed) spread(s);
            for (int c = 0; c < 3; c++) System.arraycopy(rgb[c], 0, stationary[c], 0, COUNT);
            worldDirty = false;
        }
        // Restoring the static snapshot keeps moving sources from piling up across updates.
        for (int c = 0; c < 3; c++) System.arraycopy(stationary[c], 0, rgb[c], 0, COUNT);
        updatePersonal(personal);
        if (LightConfig.INSTANCE.dynamicLights) {
            int selected = Math.min(LightConfig.INSTANCE.dynamicSourceLimit, moving.size());
            // Personal entries are skipped because they already spread into personalRgb, but they
            // still count toward the limit.
            for (Source s : moving.subList(Math.min(personal.size(), selected), selected)) spread(s);
        }
        // moving already includes the personal sources.
        sourceCount = fixed.size() + moving.size();
        valid = true;
        dirty = true;
        upload();
        dirty = false;
        lastBuildNanos = System.nanoTime() - start;
    }

    /**
     * The grid is cleared before spreading, so an empty list leaves it dark.
     */
    private void updatePersonal(List<Source> personal) {
        hadPersonal = !personal.isEmpty();
        for (float[] channel : personalRgb) Arrays.fill(channel, 0);
        if (LightConfig.INSTANCE.dynamicLights) for (Source source : personal.subList(0,
                Math.min(personal.size(), LightConfig.INSTANCE.dynamicSourceLimit)))
            spread(source, personalRgb);
    }

    private void scan(Minecraft mc) {
        fixed.clear();
        scanRange(mc, 0, SIZE);
    }

    /**
     * For each cell, this records the glass tint, solidity and face mask, and adds a source for
     * any emitting block. Cells in unloaded chunks count as fully closed.
     */
    private void scanRange(Minecraft mc, int startZ, int endZ) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int z = startZ; z < endZ; z++) for (int y = 0; y < SIZE; y++) for (int x = 0; x < SIZE; x++) {
            p.set(ox + x, oy + y, oz + z);
            int i = index(x, y, z);
            glass[i] = 0;
            if (!mc.level.hasChunkAt(p)) {
                solid[i] = 1;
                faces[i] = 63;
                continue;
            }
            BlockState state = mc.level.getBlockState(p);
            glass[i] = GlassColors.of(state);
            // A cell is solid only if its collision shape is a full block and it dampens light.
            solid[i] = (byte) (state.isCollisionShapeFullBlock(mc.level, p)
                    && state.getLightDampening() > 0 ? 1 : 0);
            if (solid[i] != 0) faces[i] = 63;
            else {
                // Face masks are cached per BlockState, and colorsChanged or a model reload clears
                // the cache.
                Byte mask = shapeMasks.get(state);
                if (mask == null) {
                    VoxelShape shape = state.getOcclusionShape();
                    if (state.getBlock() instanceof DoorBlock || state.getBlock() instanceof TrapDoorBlock)
                        shape = state.getCollisionShape(mc.level, p);
                    int flags = 0;
                    // A bit is set when the shape's face on that side covers the whole block face.
                    for (Direction d : Direction.values()) if (Shapes.faceShapeOccludes(Shapes.empty(), shape.getFaceShape(d)))
                        flags |= 1 << d.ordinal();
                    // A door or trapdoor thinner than half a block on an axis closes both faces on
                    // that axis; for example, a closed trapdoor of height 3/16 sets UP and DOWN.
                    if (!shape.isEmpty() && (state.getBlock() instanceof DoorBlock || state.getBlock() instanceof TrapDoorBlock)) {
                        AABB bounds = shape.bounds();
                        if (bounds.maxX - bounds.minX < .5) flags |= (1 << Direction.EAST.ordinal()) | (1 << Direction.WEST.ordinal());
                        if (bounds.maxY - bounds.minY < .5) flags |= (1 << Direction.UP.ordinal()) | (1 << Direction.DOWN.ordinal());
                        if (bounds.maxZ - bounds.minZ < .5) flags |= (1 << Direction.NORTH.ordinal()) | (1 << Direction.SOUTH.ordinal());
                    }
                    mask = (byte) flags;
                    shapeMasks.put(state, mask);
                }
                faces[i] = mask;
            }
            // Glass cells always let light through, whatever their shape says.
            if (glass[i] != 0) {
                solid[i] = 0;
                faces[i] = 0;
            }
            int light = state.getLightEmission();
            // Block sources sit at cell centres, so spread needs no offset correction for them.
            if (light > 0) fixed.add(new Source(ox + x + .5, oy + y + .5, oz + z + .5, light, color(mc, state, p)));
        }
    }

    /**
     * The colour is chosen by config override first, then the fixed colour for a
     * minecraft-namespace block without custom textures, then texture detection. The result is
     * cached per state.
     */
    private int color(Minecraft mc, BlockState state, BlockPos pos) {
        return colors.computeIfAbsent(state, s -> {
            Identifier key = BuiltInRegistries.BLOCK.getKey(s.getBlock());
            int explicit = LightConfig.INSTANCE.override(key.toString());
            if (explicit >= 0) return explicit;
            String id = key.getPath();
            int known = key.getNamespace().equals("minecraft") ? known(id) : 0;
            if (known != 0 && !TextureColors.hasCustomTextures(mc, s)) return known;
            return TextureColors.detect(mc, s, pos);
        });
    }

    /**
     * Order matters: a soul torch matches "soul" before "torch", and copper and redstone torches
     * are checked before the generic torch rule. 0 means no fixed colour.
     */
    public static int known(String id) {
        if (id.contains("soul")) return 0x288CFF;
        if (id.contains("copper_torch") || id.contains("copper_wall_torch") || id.contains("copper_lantern")) return 0x24FF75;
        if (id.contains("redstone_torch") || id.contains("redstone_wall_torch")) return 0xFF2028;
        if (id.equals("lantern") || id.contains("torch") || id.contains("campfire") || id.equals("fire") || id.equals("lava")) return 0xFFC36B;
        return 0;
    }

    /**
     * Keys that start with "personal:" are offered as personal sources.
     */
    private void addTrackedItem(String key, List<Source> sources, ItemStack stack, double x, double y, double z) {
        Source source = itemSource(stack, x, y, z);
        if (source != null) transitions.offer(key, source, key.startsWith("personal:"));
    }

    /**
     * Only block items whose default state emits light produce a source; other items give null.
     */
    public Source itemSource(ItemStack stack, double x, double y, double z) {
        if (stack.isEmpty()) return null;
        if (stack.getItem() instanceof BlockItem item) {
            BlockState s = item.getBlock().defaultBlockState();
            int light = s.getLightEmission();
            if (light > 0) return new Source(x, y, z, light, color(Minecraft.getInstance(), s, BlockPos.containing(x, y, z)));
        }
        return null;
    }

    private void spread(Source s) {
        spread(s, rgb);
    }

    /**
     * Runs a breadth-first flood from the source's cell. Each step lowers the level by one, and
     * every reached cell gets falloff times its path colour times power.
     */
    private void spread(Source s, float[][] target) {
        int sx = (int) Math.floor(s.x) - ox, sy = (int) Math.floor(s.y) - oy, sz = (int) Math.floor(s.z) - oz;
        // A source outside the cube contributes nothing.
        if (sx < 0 || sy < 0 || sz < 0 || sx >= SIZE || sy >= SIZE || sz >= SIZE) return;
        // Only strength is cleared here; the other scratch arrays are overwritten as cells are
        // reached.
        Arrays.fill(strength, (byte) 0);
        int seed = index(sx, sy, sz), head = 0, tail = 0;
        strength[seed] = (byte) s.level;
        paths[seed] = 1;
        queue[tail++] = seed;
        float r = ((s.color >> 16) & 255) / 255f, g = ((s.color >> 8) & 255) / 255f, b = (s.color & 255) / 255f;
        pathColor[0][seed] = r;
        pathColor[1][seed] = g;
        pathColor[2][seed] = b;
        passedGlass[seed] = false;
        // The brightest source channel, used to restore brightness after glass has changed the
        // hue.
        float energy = Math.max(r, Math.max(g, b));
        // Offset of the source from its cell centre, which is nonzero for entity positions.
        double fx = s.x - (ox + sx + .5), fy = s.y - (oy + sy + .5), fz = s.z - (oz + sz + .5);
        boolean fractional = Math.abs(fx) + Math.abs(fy) + Math.abs(fz) > .001;
        while (head < tail) {
            int i = queue[head++], v = strength[i];
            float a = falloff[v];
            int x = i % SIZE, y = i / SIZE % SIZE, z = i / (SIZE * SIZE);
            if (fractional) {
                // Adjust the level for a source that is not centred in its cell.
                double correction = Math.abs(x - sx) - Math.abs(x - sx - fx)
                        + Math.abs(y - sy) - Math.abs(y - sy - fy)
                        + Math.abs(z - sz) - Math.abs(z - sz - fz);
                // On each axis, the correction adds |d| - |d - f|. With fx = 0.4, a cell two to
                // the east gains 0.4 and a cell two to the west loses 0.4.
                a = (float) Math.pow(Math.max(0, Math.min(15, v + correction)) / 15.0, 1.25);
            }
            float cr = pathColor[0][i], cg = pathColor[1][i], cb = pathColor[2][i];
            // For example, a tinted path colour of (1, 0.5, 0) with energy 0.8 becomes (0.8, 0.4,
            // 0).
            if (passedGlass[i]) {
                float peak = Math.max(cr, Math.max(cg, cb));
                if (peak > 0) {
                    cr = cr / peak * energy;
                    cg = cg / peak * energy;
                    cb = cb / peak * energy;
                }
            }
            target[0][i] += a * cr * s.power;
            target[1][i] += a * cg * s.power;
            target[2][i] += a * cb * s.power;
            // A level-1 cell would give its neighbours level 0, so it stops here.
            if (v <= 1) continue;
            // The seed ignores its own face mask, so light inside a partial block still escapes.
            if (x > 0) tail = visit(i, i - 1, v - 1, tail, Direction.WEST, i == seed);
            if (x < SIZE - 1) tail = visit(i, i + 1, v - 1, tail, Direction.EAST, i == seed);
            if (y > 0) tail = visit(i, i - SIZE, v - 1, tail, Direction.DOWN, i == seed);
            if (y < SIZE - 1) tail = visit(i, i + SIZE, v - 1, tail, Direction.UP, i == seed);
            if (z > 0) tail = visit(i, i - SIZE * SIZE, v - 1, tail, Direction.NORTH, i == seed);
            if (z < SIZE - 1) tail = visit(i, i + SIZE * SIZE, v - 1, tail, Direction.SOUTH, i == seed);
        }
    }

    /**
     * The step is refused if the target is solid, if the source cell's face blocks the exit
     * (except at the seed), if the target's facing side blocks the entry, or if the target already
     * has a higher level.
     */
    private int visit(int from, int i, int value, int tail, Direction direction, boolean source) {
        if (solid[i] != 0 || (!source && (faces[from] & (1 << direction.ordinal())) != 0)
                || (faces[i] & (1 << direction.getOpposite().ordinal())) != 0 || strength[i] > value) return tail;
        float r = pathColor[0][from], g = pathColor[1][from], b = pathColor[2][from];
        boolean tinted = passedGlass[from];
        // On entering a new tint, a near-white untinted path (min >= 0.4 of peak) is replaced by
        // the glass colour, so white (1,1,1) becomes the glass colour. Other paths, such as (1,
        // 0.3, 0), have the glass colour added.
        if (glass[i] != 0 && glass[i] != glass[from]) {
            float peak = Math.max(r, Math.max(g, b));
            if (!tinted && Math.min(r, Math.min(g, b)) >= peak * 0.4f) r = g = b = 0;
            r += ((glass[i] >> 16) & 255) / 255f;
            g += ((glass[i] >> 8) & 255) / 255f;
            b += (glass[i] & 255) / 255f;
            tinted = true;
        }
        // Paths that arrive at the same level are averaged; for example, one path of (1,0,0)
        // followed by one of (0,0,1) gives (0.5, 0, 0.5) with a count of 2.
        if (strength[i] == value) {
            int count = paths[i];
            pathColor[0][i] = (pathColor[0][i] * count + r) / (count + 1);
            pathColor[1][i] = (pathColor[1][i] * count + g) / (count + 1);
            pathColor[2][i] = (pathColor[2][i] * count + b) / (count + 1);
            paths[i]++;
            passedGlass[i] |= tinted;
        } else {
            strength[i] = (byte) value;
            paths[i] = 1;
            pathColor[0][i] = r;
            pathColor[1][i] = g;
            pathColor[2][i] = b;
            passedGlass[i] = tinted;
            queue[tail++] = i;
        }
        return tail;
    }

    /**
     * For example, (1, 2, 3) maps to 1 + 49 * (2 + 49 * 3) = 7302.
     */
    private static int index(int x, int y, int z) {
        return x + SIZE * (y + SIZE * z);
    }

    /**
     * The image is SIZE*2 wide and SIZE*SIZE tall. Pixel x is cell x, with personal light offset
     * by SIZE, and pixel y is y + SIZE * z.
     */
    private void upload() {
        if (texture == null) {
            GpuDevice device = RenderSystem.getDevice();
            texture = device.createTexture("Tarven's Lights voxel field", 5, GpuFormat.RGBA8_UNORM, SIZE * 2,
                    SIZE * SIZE, 1, 1);
            view = device.createTextureView(texture);
            params = device.createBuffer(() -> "Tarven's Lights camera origin", 8 | 128, 16);
            image = new NativeImage(SIZE * 2, SIZE * SIZE, false);
        }
        double power = LightConfig.INSTANCE.enabled ? LightConfig.INSTANCE.intensity : 0;
        for (int i = 0; i < COUNT; i++) {
            // gain applies the intensity but caps the brightest channel at 255. For example, peak
            // 2 at power 1 gives gain 0.5, so a channel of 1 becomes 127.
            double gain = power / Math.max(1,
                    Math.max(rgb[0][i], Math.max(rgb[1][i], rgb[2][i])) * power);
            int r = Math.min(255, (int) (255 * rgb[0][i] * gain)),
                    g = Math.min(255, (int) (255 * rgb[1][i] * gain)),
                    b = Math.min(255, (int) (255 * rgb[2][i] * gain));
            // Alpha is full only where light is present and the effect is enabled.
            boolean covered = power > 0 && (rgb[0][i] > 0 || rgb[1][i] > 0 || rgb[2][i] > 0);
            image.setPixel(i % SIZE, i / SIZE, (covered ? 0xFF000000 : 0) | (r << 16) | (g << 8) | b);
            gain = power / Math.max(1,
                    Math.max(personalRgb[0][i], Math.max(personalRgb[1][i], personalRgb[2][i])) * power);
            r = Math.min(255, (int) (255 * personalRgb[0][i] * gain));
            g = Math.min(255, (int) (255 * personalRgb[1][i] * gain));
            b = Math.min(255, (int) (255 * personalRgb[2][i] * gain));
            covered = power > 0 && (personalRgb[0][i] > 0 || personalRgb[1][i] > 0 || personalRgb[2][i] > 0);
            image.setPixel(SIZE + i % SIZE, i / SIZE, (covered ? 0xFF000000 : 0) | (r << 16) | (g << 8) | b);
        }
        RenderSystem.getDevice().createCommandEncoder().writeToTexture(texture, image);
    }

    /**
     * Creates the GPU resources on first use. The four floats are the origin relative to the
     * camera and a mode: 0 for no valid build, 1 for complete, and 2 when static sources were
     * dropped.
     */
    public void bind(RenderPass pass) {
        if (texture == null) upload();
        Vec3 camera = Minecraft.getInstance().gameRenderer.mainCamera().position();
        ByteBuffer bytes = uniformBytes.clear();
        bytes.putFloat((float) (ox - camera.x)).putFloat((float) (oy - camera.y))
                .putFloat((float) (oz - camera.z)).putFloat(valid ? (complete ? 1 : 2) : 0).flip();
        RenderSystem.getDevice().createCommandEncoder().writeToBuffer(params.slice(), bytes);
        pass.bindTexture("u_NLVolume", view,
                RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST));
        pass.setUniform("u_NLParams", params);
        FarField.INSTANCE.bind(pass);
    }

    /**
     * Each resource is closed only if it was created.
     */
    public void close() {
        if (image != null) image.close();
        if (view != null) view.close();
        if (texture != null) texture.close();
        if (params != null) params.close();
    }
}
