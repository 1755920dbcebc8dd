// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;
    public OptionInstance(T value) { this.value = value; }
    public T get() { return value; }
    public void set(T value) { this.value = value; }
}
