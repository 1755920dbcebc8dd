// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

/** Draws entities; asks for each one's light at its position, as the game does. */
public class EntityRenderer {
    public int getPackedLightCoords(Entity entity, float partialTick) {
        BlockPos pos = BlockPos.containing(entity.getX(), entity.getEyeY(), entity.getZ());
        return LightTexture.pack(entity.isOnFire() ? 15 : entity.level().getBlockLight(pos), 15);
    }
}
