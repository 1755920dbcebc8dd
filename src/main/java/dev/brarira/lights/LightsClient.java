/*
 * Initialises ClientControls and EmitterHalos, then ticks LightVolume, FarField, EmitterHalos and
 * ClientControls in that order after each client tick.
 */
package dev.brarira.lights;

import net.minecraft.client.Minecraft;
import net.minecraftforge.event.TickEvent;

public final class LightsClient {
	public static void init() {
		ClientControls.init();
		EmitterHalos.init();
		TickEvent.ClientTickEvent.Post.BUS.addListener(e -> {
			var mc = Minecraft.getInstance();
			LightVolume.INSTANCE.tick(mc);
			FarField.INSTANCE.tick(mc);
			EmitterHalos.tick(mc);
			ClientControls.tick(mc);
		});
	}
}
