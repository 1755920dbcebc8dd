// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;

/** One tab of the creative inventory and the items it lists. */
public final class CreativeModeTab {
    private final ResourceKey<CreativeModeTab> key;
    private final List<Item> defaults;
    final List<ItemStack> displayItems = new ArrayList<>();
    CreativeModeTab(ResourceKey<CreativeModeTab> key, List<Item> defaults) { this.key = key; this.defaults = defaults; }
    public ResourceKey<CreativeModeTab> key() { return key; }
    List<Item> defaults() { return defaults; }
    public List<ItemStack> getDisplayItems() { return List.copyOf(displayItems); }
}
