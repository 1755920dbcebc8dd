// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

public final class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }
    public Camera mainCamera() { return mainCamera; }
    /** Places the camera at the player's eyes. */
    public void setupCamera() {
        if (minecraft.player != null) mainCamera.setPosition(new Vec3(minecraft.player.getX(), minecraft.player.getEyeY(), minecraft.player.getZ()));
    }
}
