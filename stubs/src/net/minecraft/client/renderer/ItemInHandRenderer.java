// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.renderer;

import net.minecraft.client.player.LocalPlayer;

/** Draws the player's hands; keeps the light it was given for the last frame. */
public class ItemInHandRenderer {
    public int lastPackedLight;
    public void submitHandsWithItems(float partialTick, LocalPlayer player, int packedLight) { lastPackedLight = packedLight; }
}
