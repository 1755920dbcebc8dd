/*
 * Maps a vanilla stained glass or pane block to an RGB colour by the dye prefix of its id. Any
 * block outside the minecraft namespace, any other block and any unknown dye give 0.
 */
package dev.brarira.lights;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

/** Vanilla dye mapping for stained glass and panes. */
public final class GlassColors {
	private GlassColors() {}

	public static int of(BlockState state) {
		var key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
		if (!key.getNamespace().equals("minecraft")) return 0;
		String id = key.getPath();
		if (!id.endsWith("_stained_glass") && !id.endsWith("_stained_glass_pane")) return 0;
		// For example, "light_blue_stained_glass_pane" yields the prefix "light_blue", which maps
		// to 0x40BFFF.
		String dye = id.substring(0, id.indexOf("_stained_glass"));
		return switch (dye) {
			case "white" -> 0xFFFFFF; case "orange" -> 0xFF8000; case "magenta" -> 0xFF00FF;
			case "light_blue" -> 0x40BFFF; case "yellow" -> 0xFFFF00; case "lime" -> 0x80FF00;
			case "pink" -> 0xFF80B0; case "gray" -> 0x808080; case "light_gray" -> 0xBFBFBF;
			case "cyan" -> 0x00BFFF; case "purple" -> 0x8000FF; case "blue" -> 0x0000FF;
			case "brown" -> 0x805020; case "green" -> 0x00FF00; case "red" -> 0xFF0000;
			case "black" -> 0x202020; default -> 0;
		};
	}
}
