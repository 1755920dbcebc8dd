// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client;

public final class Options {
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    /** In chunks. */
    public OptionInstance<Integer> renderDistance() { return renderDistance; }
    /** In degrees. */
    public OptionInstance<Integer> fov() { return fov; }
}
