/*
 * Mod entry point. It registers the light tuner item and shows it in the tools tab, forwards each
 * server level's post-tick to MushroomLights.tick, and handles right-clicks with the tuner. It
 * also sets up the settings channel. A client sends a Request naming a block and the server
 * replies with Settings. Settings sent by a client reach update, which applies them only for
 * admins, saves, clears the mushroom caches and broadcasts the result. Settings arriving without a
 * sender are handed to ClientControls.
 */
package dev.brarira.lights;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;

@Mod("nukys_lights")
public final class NukysLights {
    /**
     * Set only inside the registration supplier, so it holds the item only after item registration
     * has run.
     */
    public static Item TUNER;
    /**
     * Replaceable check that controls whether the tuner appears in the creative tab.
     */
    public static BooleanSupplier toolAvailable = () -> true;
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "nukys_lights");
    private static final Supplier<Item> ITEM = ITEMS.register("light_tuner", () -> {
        Identifier id = Identifier.fromNamespaceAndPath("nukys_lights", "light_tuner");
        return TUNER = new Item(new Item.Properties().setId(
                ResourceKey.create(Registries.ITEM, id)).stacksTo(1));
    });

    public NukysLights(FMLJavaModLoadingContext context) {
        ITEMS.register(context.getModBusGroup());
        // The tuner is added only to the tools tab, and only while toolAvailable is true.
        BuildCreativeModeTabContentsEvent.BUS.addListener(e -> {
            if (e.getTabKey().equals(CreativeModeTabs.TOOLS_AND_UTILITIES) && toolAvailable.getAsBoolean()) e.accept(ITEM.get());
        });
        packets();
        if (FMLEnvironment.dist.isClient())
            LightsClient.init();
        // The Post phase runs after the level's own tick. Client levels are filtered out.
        TickEvent.LevelTickEvent.Post.BUS.addListener(e -> {
            if (e.level() instanceof ServerLevel serverLevel)
                MushroomLights.tick(serverLevel);
        });
        // The tuner claims the click on both sides with SUCCESS and returns true. Only the client
        // opens the palette. Other items return false.
        PlayerInteractEvent.RightClickBlock.BUS.addListener(e -> {
            if (e.getItemStack().is(TUNER)) {
                if (e.getLevel().isClientSide()) ClientControls.openPalette(e.getHitVec());
                e.setCancellationResult(InteractionResult.SUCCESS);
                return true;
            }
            return false;
        });
    }

    /**
     * optional() lets connections proceed when the other side does not have this channel.
     */
    public static final SimpleChannel NETWORK = ChannelBuilder
            .named("nukys_lights:settings")
            .networkProtocolVersion(1).optional().simpleChannel();
    private static void packets() {
        // Requests flow from client to server only, and each one is answered with the settings for
        // the named block.
        NETWORK.messageBuilder(LightPackets.Request.class).direction(PacketFlow.SERVERBOUND)
                .codec(LightPackets.Request.CODEC)
                .consumerMainThread((p, c) -> send(c.getSender(), p.block())).add();
        // No direction is set, so Settings travels both ways. A sender is present only when a
        // client sent the packet.
        NETWORK.messageBuilder(LightPackets.Settings.class).codec(LightPackets.Settings.CODEC)
                .consumerMainThread((p, c) -> {
                    if (c.getSender() != null) update(c.getSender(), p);
                    else ClientControls.receive(p);
                }).add();
    }

    /**
     * The singleplayer owner or an operator counts as admin.
     */
    public static boolean admin(ServerPlayer p) {
        MinecraftServer server = p.level().getServer();
        return server.isSingleplayerOwner(new NameAndId(p.getGameProfile()))
                || server.getPlayerList().isOp(new NameAndId(p.getGameProfile()));
    }

    /**
     * The packet carries the receiver's own admin flag and whether the given block id is in the UV
     * list.
     */
    public static void send(ServerPlayer p, String block) {
        ServerConfig c = ServerConfig.INSTANCE;
        NETWORK.send(new LightPackets.Settings(admin(p), c.ultraviolet, c.accelerate, c.spawn,
                block, c.ultravioletBlocks.contains(block)), PacketDistributor.PLAYER.with(p));
    }

    private static void update(ServerPlayer player, LightPackets.Settings packet) {
        // A non-admin gets the current settings back, so their client drops the attempted change.
        if (!admin(player)) {
            send(player, "");
            return;
        }
        ServerConfig c = ServerConfig.INSTANCE;
        c.ultraviolet = packet.enabled();
        c.accelerate = packet.accelerate();
        c.spawn = packet.spawn();
        // The block list changes only for an id that parses and names a registered block. The
        // toggles apply either way.
        if (!packet.block().isEmpty()) {
            Identifier idBlock = Identifier.tryParse(packet.block());
            if (idBlock != null && BuiltInRegistries.BLOCK.containsKey(idBlock)) {
                if (packet.uv()) c.ultravioletBlocks.add(packet.block());
                else c.ultravioletBlocks.remove(packet.block());
            }
        }
        // Saving comes first, then clearing the caches makes the next working tick rescan with the
        // new settings.
        c.save();
        MushroomLights.clear();
        // Every player is sent the new state, each with their own admin flag.
        for (ServerPlayer recipient : player.level().getServer().getPlayerList().getPlayers())
            send(recipient, packet.block());
    }
}
