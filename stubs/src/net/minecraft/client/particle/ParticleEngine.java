// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

/** Holds the live particles and ticks them; dead ones are dropped. */
public final class ParticleEngine {
    private final List<Particle> particles = new ArrayList<>();
    public void add(Particle particle) { particles.add(particle); }
    public void tick() {
        for (Particle p : List.copyOf(particles)) if (p.isAlive()) p.tick();
        particles.removeIf(p -> !p.isAlive());
    }
    public List<Particle> particles() { return List.copyOf(particles); }
}
