// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel level;
    protected double x, y, z, xo, yo, zo;
    protected boolean hasPhysics = true;
    protected int age, lifetime = 20;
    protected float rCol = 1, gCol = 1, bCol = 1, alpha = 1;
    private boolean removed;
    protected Particle(ClientLevel level, double x, double y, double z) { this.level = level; setPos(x, y, z); xo = x; yo = y; zo = z; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** Ages the particle; it goes once it outlives its lifetime. */
    public void tick() { xo = x; yo = y; zo = z; if (age++ >= lifetime) remove(); }
    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
    /** Red, green, blue and alpha, 0 to 1. */
    public float[] color() { return new float[] {rCol, gCol, bCol, alpha}; }
    protected int getLightCoords(float partialTick) { return 0; }
}
