// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    /** The positions marked for re-render since the last frame. */
    public final List<BlockPos> dirty = new ArrayList<>();
    /** The block entities drawn each frame. */
    public final List<BlockEntity> blockEntities = new ArrayList<>();
    public ClientLevel() { super(true); }
    public Iterable<Entity> entitiesForRendering() { return List.copyOf(entities); }
    public FeatureFlagSet enabledFeatures() { return FeatureFlagSet.VANILLA; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }
    @Override protected void blockChanged(BlockPos pos, BlockState old, BlockState state, int flags) { setBlocksDirty(pos, old, state); }
    public void setBlocksDirty(BlockPos pos, BlockState old, BlockState state) { dirty.add(pos); }
}
