// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

public class Mob extends LivingEntity {
    public Mob(EntityType<?> type, Level level) { super(type, level); }
    /** True when no other living entity stands in this one's box. */
    public boolean checkSpawnObstruction(LevelReader level) {
        return level instanceof Level l && l.getEntities(this, getBoundingBox(), e -> e instanceof LivingEntity).isEmpty();
    }
}
