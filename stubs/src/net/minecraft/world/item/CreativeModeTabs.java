// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.item;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");
    /**
     * Only these two tabs exist in this stub, and both stay empty until the event fills them,
     * while the game has more tabs, each with its own vanilla items.
     */
    private static final List<CreativeModeTab> TABS = List.of(
            new CreativeModeTab(BUILDING_BLOCKS, List.of()),
            new CreativeModeTab(TOOLS_AND_UTILITIES, List.of()));
    private static Object[] cached;

    private static ResourceKey<CreativeModeTab> key(String name) { return ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(name)); }

    /** Rebuilds every tab's contents when the parameters differ from the last build; true when it rebuilt. */
    public static boolean tryRebuildTabContents(FeatureFlagSet features, boolean hasPermissions, RegistryAccess access) {
        Object[] next = {features, hasPermissions, access};
        if (cached != null && Objects.deepEquals(cached, next)) return false;
        cached = next;
        for (CreativeModeTab tab : TABS) {
            tab.displayItems.clear();
            for (Item item : tab.defaults()) tab.displayItems.add(new ItemStack(item));
            BuildCreativeModeTabContentsEvent.BUS.post(new BuildCreativeModeTabContentsEvent(tab, tab.displayItems));
        }
        return true;
    }
    public static CreativeModeTab tab(ResourceKey<CreativeModeTab> key) { return TABS.stream().filter(t -> t.key().equals(key)).findFirst().orElseThrow(); }
    private CreativeModeTabs() {}
}
