/*
 * Adds glow particles over dropped item entities that `LightVolume` treats as light sources.
 * `tick` runs each client tick. It drops halos that have died and clears all of them when there is
 * no world or player or any of three config switches is off. Otherwise it picks the nearest
 * glowing items within 64 blocks, up to `dynamicSourceLimit`, gives each newly picked item one
 * `Halo` in the particle engine and removes halos whose item is no longer picked. Each `Halo`
 * follows its item's light source and removes itself when the item, the source or the level goes
 * away.
 */
package dev.brarira.lights;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.brarira.lights.mixin.RenderPipelinesAccess;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.item.ItemEntity;

final class EmitterHalos {
    /**
     * Keyed by entity UUID, so each item has at most one halo.
     */
    private static final Map<UUID, Halo> active = new HashMap<>();
    /**
     * Built once when the class initialises; it registers a pipeline that uses the mod's halo
     * fragment shader with the translucent-particle colour and depth state.
     */
    private static final SingleQuadParticle.Layer SOFT_GLOW = new SingleQuadParticle.Layer(true,
            TextureAtlas.LOCATION_PARTICLES,
            RenderPipelinesAccess.register(RenderPipeline.builder(RenderPipelines.PARTICLE_SNIPPET)
                    .withLocation(Identifier.fromNamespaceAndPath("nukys_lights", "pipeline/halo"))
                    .withFragmentShader(Identifier.fromNamespaceAndPath("nukys_lights", "halo"))
                    .withColorTargetState(RenderPipelines.TRANSLUCENT_PARTICLE.getColorTargetState())
                    .withDepthStencilState(RenderPipelines.TRANSLUCENT_PARTICLE.getDepthStencilState())
                    .build()));

    /**
     * Calling this static method forces class initialisation, which runs the `SOFT_GLOW` pipeline
     * registration.
     */
    static void init() {
    }

    static void tick(Minecraft minecraft) {
        // Prunes halos that removed themselves in their own `tick`.
        active.values().removeIf(particle -> !particle.isAlive());
        if (minecraft.level == null || minecraft.player == null || !LightConfig.INSTANCE.enabled
                || !LightConfig.INSTANCE.dynamicLights || !LightConfig.INSTANCE.emitterHalos) {
            active.values().forEach(Particle::remove);
            active.clear();
            return;
        }
        // Nearby glowing item entities, closest first, up to the dynamic source limit
        var candidates = new ArrayList<ItemEntity>();
        for (var entity : minecraft.level.entitiesForRendering()) {
            // 4096 is 64 squared, so only items within 64 blocks of the player qualify.
            if (entity instanceof ItemEntity item && item.distanceToSqr(minecraft.player) < 4096.0
                    && LightVolume.INSTANCE.itemSource(item.getItem(), item.getX(), item.getY(), item.getZ()) != null) {
                candidates.add(item);
            }
        }
        // Sorting nearest first means the limit below keeps the closest items; a limit of 0 keeps
        // none.
        candidates.sort(Comparator.comparingDouble(entity -> entity.distanceToSqr(minecraft.player)));
        var live = new HashSet<UUID>();
        for (int i = 0; i < Math.min(candidates.size(), LightConfig.INSTANCE.dynamicSourceLimit); i++) {
            var item = candidates.get(i);
            live.add(item.getUUID());
            if (!active.containsKey(item.getUUID())) {
                var sprite = minecraft.getAtlasManager().getAtlasOrThrow(AtlasIds.PARTICLES)
                        .getSprite(Identifier.fromNamespaceAndPath("nukys_lights", "particle/halo"));
                var halo = new Halo(minecraft.level, item, sprite);
                active.put(item.getUUID(), halo);
                minecraft.particleEngine.add(halo);
            }
        }
        // Halos whose item fell out of range or out of the nearest N are removed from the engine
        // and from the map.
        active.entrySet().removeIf(entry -> {
            if (live.contains(entry.getKey())) {
                return false;
            }
            entry.getValue().remove();
            return true;
        });
    }

    private static final class Halo extends SingleQuadParticle {
        private final ItemEntity item;

        Halo(ClientLevel level, ItemEntity item, TextureAtlasSprite sprite) {
            // Starts 0.2 above the item's position, the same offset `tick` uses when it queries
            // the source.
            super(level, item.getX(), item.getY() + 0.2, item.getZ(), sprite);
            this.item = item;
            hasPhysics = false;
            quadSize = 0.45F;
            // Never expires by age; only `tick` or `EmitterHalos.tick` removes it.
            lifetime = Integer.MAX_VALUE;
            updateAppearance(LightVolume.INSTANCE.itemSource(item.getItem(), x, y, z));
        }

        @Override
        public void tick() {
            // Saves the old position so that rendering can interpolate to the position set below.
            xo = x;
            yo = y;
            zo = z;
            var source = LightVolume.INSTANCE.itemSource(item.getItem(), item.getX(), item.getY() + 0.2, item.getZ());
            if (!item.isAlive() || source == null || Minecraft.getInstance().level != level) {
                remove();
                return;
            }
            setPos(source.x(), source.y(), source.z());
            updateAppearance(source);
        }

        private void updateAppearance(LightVolume.Source source) {
            if (source == null) {
                alpha = 0.0F;
                return;
            }
            // Unpacks 0xRRGGBB into 0–1 channels; 0xFFAA00 gives red 1.0, green 170/255 ≈ 0.667
            // and blue 0.
            rCol = ((source.color() >> 16) & 0xFF) / 255.0F;
            gCol = ((source.color() >> 8) & 0xFF) / 255.0F;
            bCol = (source.color() & 0xFF) / 255.0F;
            // Alpha is 0.3 times the intensity, capped at 1, so an intensity of 0.5 gives 0.15 and
            // any value above 1 stays at 0.3.
            alpha = (float) (0.30 * Math.min(1.0, LightConfig.INSTANCE.intensity));
        }

        @Override
        protected Layer getLayer() {
            return SOFT_GLOW;
        }

        // Full block and sky light so the halo is never darkened
        @Override
        protected int getLightCoords(float partialTick) {
            return 0xF000F0;
        }
    }
}
