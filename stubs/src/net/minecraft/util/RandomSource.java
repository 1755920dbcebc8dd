// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.util;

import java.util.Random;

/**
 * Wraps java.util.Random; the game's RandomSource is an interface.
 */
public final class RandomSource {
    private final Random random;
    private RandomSource(long seed) { random = new Random(seed); }
    public static RandomSource create(long seed) { return new RandomSource(seed); }
    public static RandomSource create() { return new RandomSource(System.nanoTime()); }
    public int nextInt(int bound) { return random.nextInt(bound); }
    public float nextFloat() { return random.nextFloat(); }
    public void setSeed(long seed) { random.setSeed(seed); }
}
