// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client;

import net.minecraft.resources.Identifier;

/** A named key; each press queues a click that consumeClick takes. */
public class KeyMapping {
    private final String name;
    private final int key;
    private final Category category;
    private int clickCount;
    public KeyMapping(String name, int key, Category category) { this.name = name; this.key = key; this.category = category; }
    public String getName() { return name; }
    public int getKey() { return key; }
    public Category getCategory() { return category; }
    public void press() { clickCount++; }
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
        public String translationKey() { return "key.category." + id.getNamespace() + "." + id.getPath(); }
    }
}
