// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderPass;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** Renders frames; keeps the light each part of the last frame was drawn with, and what its open screen drew. */
public final class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final EntityRenderer entityRenderer = new EntityRenderer();
    public final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    public final Map<Entity, Integer> entityLights = new IdentityHashMap<>();
    public final List<BlockEntityRenderState> blockEntityStates = new ArrayList<>();
    public RenderPass terrainPass;
    public GuiGraphicsExtractor screenGraphics = new GuiGraphicsExtractor();
    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }
    public Camera mainCamera() { return mainCamera; }
    /** Places the camera at the player's eyes. */
    public void setupCamera() {
        if (minecraft.player != null) mainCamera.setPosition(new Vec3(minecraft.player.getX(), minecraft.player.getEyeY(), minecraft.player.getZ()));
    }
    /** One frame: the world, then the open screen over it. */
    public void render() {
        renderLevel();
        screenGraphics = new GuiGraphicsExtractor();
        if (minecraft.gui.screen() != null) minecraft.gui.screen().extractRenderState(screenGraphics, 0, 0, 0);
    }
    /** The camera, the terrain, then each entity, each block entity and the hands, asking each for its light. */
    private void renderLevel() {
        setupCamera();
        var level = minecraft.level;
        var player = minecraft.player;
        if (level == null || player == null) return;
        try (RenderPass pass = new RenderPass()) {
            pass.setPipeline(RenderPipelines.TERRAIN);
            drawTerrain(pass);
            terrainPass = pass;
        }
        entityLights.clear();
        for (Entity e : level.entitiesForRendering()) entityLights.put(e, entityRenderer.getPackedLightCoords(e, 0));
        blockEntityStates.clear();
        for (BlockEntity b : level.blockEntities) {
            BlockEntityRenderState state = new BlockEntityRenderState();
            BlockEntityRenderState.extractBase(b, state, null);
            blockEntityStates.add(state);
        }
        int hand = LightTexture.pack(level.getBlockLight(BlockPos.containing(player.getX(), player.getEyeY(), player.getZ())), 15);
        itemInHandRenderer.submitHandsWithItems(0, player, hand);
    }
    /** Draws the loaded sections in the pass; the stand-in draws nothing. */
    private void drawTerrain(RenderPass pass) {}
}
