// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.phys;

/** What the player's crosshair rests on. */
public abstract class HitResult {
    protected final Vec3 location;
    protected HitResult(Vec3 location) { this.location = location; }
    public Vec3 getLocation() { return location; }
}
