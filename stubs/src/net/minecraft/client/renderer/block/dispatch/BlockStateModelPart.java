// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

/** Quads by the face they are culled with; null asks for the quads tied to no face. */
public record BlockStateModelPart(Map<Direction, List<BakedQuad>> culled, List<BakedQuad> unculled) {
    public List<BakedQuad> getQuads(Direction face) { return face == null ? unculled : culled.getOrDefault(face, List.of()); }
}
