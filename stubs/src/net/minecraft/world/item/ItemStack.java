// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    /**
     * Final here, while the game's stack count changes through grow, shrink and setCount.
     */
    private final int count;
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }
    public ItemStack(Item item) { this(item, 1); }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
}
