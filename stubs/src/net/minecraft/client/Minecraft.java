// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.model.AtlasManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;

/** The client: its level and player, screens, options, resources and renderer. */
public class Minecraft {
    private static Minecraft instance;
    public ClientLevel level;
    public LocalPlayer player;
    public HitResult hitResult;
    public final Gui gui = new Gui(this);
    public final Options options = new Options();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final PackRepository packRepository;
    private final ResourceManager resourceManager;
    private final ModelManager modelManager;
    private final BlockColors blockColors = new BlockColors();
    private final AtlasManager atlasManager;
    private ClientPacketListener connection;

    /** gameDirectory holds the config folder and the resourcepacks folder. */
    public Minecraft(Path gameDirectory) {
        packRepository = new PackRepository(gameDirectory.resolve("resourcepacks"));
        resourceManager = new ResourceManager(packRepository);
        modelManager = new ModelManager();
        atlasManager = new AtlasManager(resourceManager);
        instance = this;
    }
    public static Minecraft getInstance() { return instance; }

    /** Starts the game as a player's client: vanilla content, the renderer, the mods, their keys, the models. */
    public static Minecraft boot(Path gameDirectory) {
        Bootstrap.bootStrap();
        Minecraft minecraft = new Minecraft(gameDirectory);
        RenderSystem.initRenderer(new GpuDevice(16384));
        ModLoader.loadMods();
        RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent(minecraft.keyMappings));
        minecraft.getModelManager().reload();
        return minecraft;
    }

    /** One game tick: the server's, then the client's entities, particles, screen and tick event, then a frame. */
    public void runTick(MinecraftServer server) {
        // The server is ticked here on the calling thread; in the game, the integrated server runs
        // on its own thread.
        if (server != null) server.tickServer();
        if (level != null) level.tickEntities();
        particleEngine.tick();
        // Only the Post client tick event is posted here, while Forge also posts a Pre event at
        // the start of each client tick.
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
        if (gui.screen() != null) gui.screen().tick();
        // One frame is drawn per tick here, while the game renders frames in its main loop apart
        // from ticks.
        gameRenderer.render();
    }
    public KeyMapping keyMapping(String name) { return keyMappings.stream().filter(k -> k.getName().equals(name)).findFirst().orElseThrow(); }
    public ClientPacketListener getConnection() { return connection; }
    public void setConnection(ClientPacketListener connection) { this.connection = connection; }
    public ModelManager getModelManager() { return modelManager; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public PackRepository getResourcePackRepository() { return packRepository; }
    public BlockColors getBlockColors() { return blockColors; }
    public AtlasManager getAtlasManager() { return atlasManager; }
}
