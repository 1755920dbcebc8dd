// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Lit TNT: the fuse counts down each tick and it goes at zero. */
public class PrimedTnt extends Entity {
    private int fuse = 80;
    public PrimedTnt(EntityType<?> type, Level level) { super(type, level); }
    public int getFuse() { return fuse; }
    public void setFuse(int fuse) { this.fuse = fuse; }
    @Override public void tick() { super.tick(); if (--fuse <= 0) discard(); }
}
