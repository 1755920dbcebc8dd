// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.block.state;

import java.util.List;

/** All the states one block can take. */
public record StateDefinition(List<BlockState> states) {
    public List<BlockState> getPossibleStates() { return states; }
}
