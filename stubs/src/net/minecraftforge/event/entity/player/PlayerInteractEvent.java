// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public final class PlayerInteractEvent {
    /** A player using the item in hand on a block; a listener that cancels it sets the result. */
    public static final class RightClickBlock {
        public static final CancellableEventBus<RightClickBlock> BUS = CancellableEventBus.create();
        private final Player player;
        private final BlockHitResult hit;
        private InteractionResult result = InteractionResult.PASS;
        public RightClickBlock(Player player, BlockHitResult hit) { this.player = player; this.hit = hit; }
        public ItemStack getItemStack() { return player.getMainHandItem(); }
        public Level getLevel() { return player.level(); }
        public BlockHitResult getHitVec() { return hit; }
        public void setCancellationResult(InteractionResult result) { this.result = result; }
        public InteractionResult getCancellationResult() { return result; }
    }
    private PlayerInteractEvent() {}
}
