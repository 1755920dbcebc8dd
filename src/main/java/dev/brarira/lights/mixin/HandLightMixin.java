/*
 * Rewrites the first int argument of submitHandsWithItems before the method runs, passing it
 * through LightVolume sampled at 70% of the player's eye height (1.62 gives about 1.13 above the
 * feet); it is left unchanged when there is no player.
 */
package dev.brarira.lights.mixin;

import dev.brarira.lights.LightVolume;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(ItemInHandRenderer.class)
public class HandLightMixin {
    @ModifyVariable(method = "submitHandsWithItems", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private int light(int original) { LocalPlayer p = Minecraft.getInstance().player; return p == null ? original : LightVolume.INSTANCE.packedLight(original, p.getX(), p.getY()+p.getEyeHeight()*.7, p.getZ()); }
}
