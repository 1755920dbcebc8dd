/*
 * Keeps the client's copy of server-reported settings and handles the keys and menu entry that
 * open the mod's screens. `init` registers two key mappings and a pause-screen button. `receive`
 * copies each `Settings` packet into the public static flags and `uvBlocks`, which the screens
 * read. `tick` must run every client tick: it resets that state when the level object changes,
 * rechecks saved pack colours when packs or models change, sends one `Request` once the server
 * channel is present, and drains key clicks. `changeServer` sends edits back only for admins.
 */
package dev.brarira.lights;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.network.PacketDistributor;

public final class ClientControls {
    private static KeyMapping menu;
    private static KeyMapping picker;
    /**
     * Last seen level, compared by reference only; it starts null, so no reset happens while no
     * world is loaded.
     */
    private static Object level;
    /**
     * Last seen block model set, compared by reference; `reset` leaves it alone, so a level change
     * alone does not trigger revalidation.
     */
    private static Object models;
    /**
     * Limits the initial `Request` to one per level; cleared by `reset`.
     */
    private static boolean requested;
    /**
     * Only `receive` sets this true and only `reset` clears it. It gates the UV button,
     * `changeServer` and the request sent from `ColorScreen`.
     */
    public static boolean supported;
    public static boolean admin;
    public static boolean uv;
    public static boolean growth;
    public static boolean spawn;
    /**
     * Block ids that the server reported as UV, built up one id per packet and emptied on every
     * level change.
     */
    public static Set<String> uvBlocks = new HashSet<>();

    public static void init() {
        // The supplier reads `supported` each time it is called, so it follows later `receive` and
        // `reset` calls.
        NukysLights.toolAvailable = () -> supported;
        KeyMapping.Category category = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("nukys_lights", "controls"));
        menu = new KeyMapping("key.nukys_lights.menu", InputConstants.KEY_N, category);
        picker = new KeyMapping("key.nukys_lights.picker", InputConstants.KEY_K, category);
        RegisterKeyMappingsEvent.BUS.addListener(event -> {
            event.register(menu);
            event.register(picker);
        });
        ScreenEvent.Init.Post.BUS.addListener(event -> {
            var screen = event.getScreen();
            // The button sits at the bottom-right: its 120-pixel width placed 126 from the right
            // edge leaves a 6-pixel margin, and its 20-pixel height placed 28 from the bottom
            // leaves 8.
            if (screen instanceof PauseScreen) {
                event.addListener(Button.builder(Component.literal("Nuky's Lights"),
                                button -> Minecraft.getInstance().gui.setScreen(new SettingsScreen(screen)))
                        .bounds(screen.width - 126, screen.height - 28, 120, 20)
                        .build());
            }
        });
    }

    public static void receive(LightPackets.Settings settings) {
        var minecraft = Minecraft.getInstance();
        // True only for the first packet after a `reset`, so the creative tabs are rebuilt once
        // per level, not on every packet.
        boolean first = !supported;
        supported = true;
        if (first) {
            refreshCreative(minecraft);
        }
        admin = settings.admin();
        uv = settings.enabled();
        growth = settings.accelerate();
        spawn = settings.spawn();
        // An empty block string carries only the global flags. Otherwise the packet's `uv` flag
        // adds or removes that single id, so the set grows across many packets.
        if (!settings.block().isEmpty()) {
            if (settings.uv()) {
                uvBlocks.add(settings.block());
            } else {
                uvBlocks.remove(settings.block());
            }
        }
        if (minecraft.gui.screen() instanceof SettingsScreen settingsScreen) {
            settingsScreen.refresh();
        }
    }

    public static boolean canSend() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // False with no connection (for example on the title screen) or when the mod's channel is
        // absent on the other side.
        return connection != null && NukysLights.NETWORK.isRemotePresent(connection.getConnection());
    }

    public static void send(CustomPacketPayload payload) {
        NukysLights.NETWORK.send(payload, PacketDistributor.SERVER.noArg());
    }

    private static void refreshCreative(final Minecraft minecraft) {
        // Called from `tick` even when the new level is null, so this guard makes leaving a world
        // a no-op here.
        if (minecraft.level == null || minecraft.player == null) {
            return;
        }

        final var enabled = minecraft.level.enabledFeatures();
        final var access = minecraft.level.registryAccess();
        // Rebuilds the tab contents for both values of the boolean argument, then refreshes search
        // from the rebuilt contents.
        CreativeModeTabs.tryRebuildTabContents(enabled, true, access);
        CreativeModeTabs.tryRebuildTabContents(enabled, false, access);
        minecraft.player.connection.updateSearchTrees();
    }

    private static void reset() {
        requested = false;
        supported = false;
        admin = false;
        uv = false;
        growth = false;
        spawn = false;
        uvBlocks.clear();
        level = null;
    }

    /**
     * Order matters: the level check resets state before the request check, so a new level always
     * gets a fresh `Request`.
     */
    public static void tick(Minecraft minecraft) {
        if (level != minecraft.level) {
            reset();
            level = minecraft.level;
            refreshCreative(minecraft);
        }
        // With no level, only the reset above runs and key clicks stay queued.
        if (minecraft.level == null) {
            return;
        }

        // The key is the selected pack id list as text, so a change in order also counts as a new
        // key.
        String pack = minecraft.getResourcePackRepository().getSelectedIds().toString();
        BlockStateModelSet currentModels = minecraft.getModelManager().getBlockStateModelSet();
        // The model set reference changes on a resource reload, so revalidation also runs when
        // packs are reloaded with the same ids.
        if (!pack.equals(LightConfig.packKey) || models != currentModels) {
            LightConfig.packKey = pack;
            models = currentModels;
            validatePackChoices(minecraft);
            LightVolume.INSTANCE.colorsChanged();
        }

        // Against a server without the mod, `canSend` stays false and this is retried every tick.
        if (!requested && canSend()) {
            requested = true;
            send(new LightPackets.Request(""));
        }

        // The loops drain every queued click, but a screen opens only when none is already shown.
        while (menu.consumeClick()) {
            if (minecraft.gui.screen() == null) {
                minecraft.gui.setScreen(new SettingsScreen(null));
            }
        }
        while (picker.consumeClick()) {
            if (minecraft.gui.screen() == null && minecraft.hitResult instanceof BlockHitResult hit) {
                openPalette(hit);
            }
        }
    }

    private static void validatePackChoices(Minecraft minecraft) {
        // Maps block id strings to hex colour strings for the current pack key; a null means no
        // choices have been saved for this pack.
        var choices = LightConfig.INSTANCE.packColors.get(LightConfig.packKey);
        if (choices == null) {
            return;
        }
        boolean changed = false;
        var iterator = choices.entrySet().iterator();
        while (iterator.hasNext()) {
            var choice = iterator.next();
            var id = Identifier.tryParse(choice.getKey());
            // Entries with an unparsable id or an unregistered block are kept as they are, not
            // removed.
            if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) {
                continue;
            }

            int color;
            try {
                // Strips `#`, parses the value as hex and keeps the low 24 bits, so "#FFAA00"
                // gives 0xFFAA00. A malformed value such as "zz" throws, and the entry is removed.
                color = Integer.parseInt(choice.getValue().replace("#", ""), 16) & 0xFFFFFF;
            } catch (final RuntimeException ignored) {
                iterator.remove();
                changed = true;
                continue;
            }

            // Drop choices whose color no longer appears in any lit state's texture palette
            var block = BuiltInRegistries.BLOCK.getValue(id);
            boolean present = false;
            // A colour counts only if it appears in the palette of a state that emits light,
            // matching what `openPalette` offers.
            for (var state : block.getStateDefinition().getPossibleStates()) {
                if (state.getLightEmission() > 0
                        && TextureColors.palette(minecraft, state).contains(color)) {
                    present = true;
                    break;
                }
            }
            if (!present) {
                iterator.remove();
                changed = true;
            }
        }
        // Writes the config only if at least one entry was removed.
        if (changed) {
            LightConfig.INSTANCE.save();
        }
    }

    public static void openPalette(BlockHitResult hit) {
        var minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }

        // Looks the state up at the hit position at the moment the key is handled.
        var state = minecraft.level.getBlockState(hit.getBlockPos());
        // The picker opens if any state of the block emits light, even when the current state (for
        // example an unlit one) does not. An unlit state offers the palette of a lit one, as its
        // light colour and the recheck of saved choices use lit states only.
        var lit = state.getLightEmission() > 0 ? state : state.getBlock().getStateDefinition().getPossibleStates().stream()
                .filter(candidate -> candidate.getLightEmission() > 0).findFirst().orElse(null);
        // Null only when no state of the block emits light; the player then gets an overlay
        // message instead of a screen.
        if (lit == null) {
            if (minecraft.player != null) {
                minecraft.player.sendOverlayMessage(Component.translatable("nl.palette.no_light"));
            }
            return;
        }

        minecraft.gui.setScreen(new ColorScreen(hit.getBlockPos(), lit));
    }

    /**
     * Sends nothing unless the server has confirmed support and reported admin rights. It passes
     * the client's current `uv`, `growth` and `spawn` values together with the block id and its
     * requested UV flag.
     */
    public static void changeServer(String block, boolean blockUv) {
        if (supported && admin) {
            send(new LightPackets.Settings(false, uv, growth, spawn, block, blockUv));
        }
    }
}
