// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    protected Level level;
    private final UUID uuid = UUID.randomUUID();
    protected double x, y, z;
    protected float yRot, xRot;
    private int remainingFireTicks;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** Yaw and pitch in degrees, as the game turns the head. */
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
    /**
     * Every type gets 0.85 of its height here, while the game lets a type set its own eye height:
     * a standing player's is 1.62, not 1.53.
     */
    public float getEyeHeight() { return type.height() * 0.85F; }
    public double getEyeY() { return y + getEyeHeight(); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public AABB getBoundingBox() { double w = type.width() / 2; return new AABB(x - w, y, z - w, x + w, y + type.height(), z + w); }
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(-yRot) - Math.PI, pitch = Math.toRadians(-xRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    public double distanceToSqr(Entity other) { double dx = x - other.x, dy = y - other.y, dz = z - other.z; return dx * dx + dy * dy + dz * dz; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public boolean isPickable() { return false; }
    public boolean isAlive() { return !removed; }
    public void discard() { removed = true; if (level != null) level.removeEntity(this); }
    public void tick() { if (remainingFireTicks > 0) remainingFireTicks--; }
}
