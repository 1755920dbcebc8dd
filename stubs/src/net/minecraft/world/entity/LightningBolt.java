// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A bolt lives a few ticks, then goes. */
public class LightningBolt extends Entity {
    private int life = 8;
    public LightningBolt(EntityType<?> type, Level level) { super(type, level); }
    @Override public void tick() { super.tick(); if (--life <= 0) discard(); }
}
