// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private ItemStack mainHand = ItemStack.EMPTY, offHand = ItemStack.EMPTY;
    public LivingEntity(EntityType<?> type, Level level) { super(type, level); }
    public ItemStack getMainHandItem() { return mainHand; }
    public ItemStack getOffhandItem() { return offHand; }
    public void setItemInHand(boolean main, ItemStack stack) { if (main) mainHand = stack; else offHand = stack; }
    /**
     * There is no health here, so only discard ends isAlive, unlike the game.
     */
    @Override public boolean isPickable() { return isAlive(); }
}
