package dev.brarira.lights;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;

/** The stand-in game, booted once per test JVM; each call to world opens a fresh singleplayer world. */
final class GameFixture {
    static Minecraft minecraft;
    static IntegratedServer server;

    static IntegratedServer world(boolean withChannels) {
        if (minecraft == null) minecraft = Minecraft.boot(Path.of(""));
        minecraft.gui.setScreen(null);
        server = IntegratedServer.start(minecraft, new GameProfile(UUID.randomUUID(), "Player"), withChannels);
        server.loadChunks(0, 0, 2);
        server.movePlayer(0.5, 64, 0.5);
        return server;
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) minecraft.runTick(server);
    }

    private GameFixture() {}
}
