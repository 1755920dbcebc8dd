// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Fired for each tab while its contents are built; accepted items are appended to the tab. */
public final class BuildCreativeModeTabContentsEvent {
    public static final EventBus<BuildCreativeModeTabContentsEvent> BUS = EventBus.create();
    private final CreativeModeTab tab;
    private final java.util.List<ItemStack> out;
    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, java.util.List<ItemStack> out) { this.tab = tab; this.out = out; }
    public ResourceKey<CreativeModeTab> getTabKey() { return tab.key(); }
    public void accept(Item item) { out.add(new ItemStack(item)); }
}
