// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Blocks;

/** The example start: a singleplayer world with a torch, played for a few seconds. */
public final class Main {
    public static void main(String[] args) {
        Minecraft minecraft = Minecraft.boot(Path.of(""));
        IntegratedServer server = IntegratedServer.start(minecraft, new GameProfile(UUID.randomUUID(), "Player"), true);
        server.loadChunks(0, 0, 3);
        for (int x = -24; x <= 24; x++) for (int z = -24; z <= 24; z++) server.overworld.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        server.overworld.setBlock(new BlockPos(4, 64, 0), Blocks.TORCH.defaultBlockState(), 3);
        server.movePlayer(0.5, 64, 0.5);
        var cow = EntityTypes.COW.create(minecraft.level, EntitySpawnReason.EVENT);
        cow.setPos(5.5, 64, 1.5);
        minecraft.level.addFreshEntity(cow);
        for (int tick = 0; tick < 60; tick++) minecraft.runTick(server);

        System.out.println("Tools & Utilities: " + CreativeModeTabs.tab(CreativeModeTabs.TOOLS_AND_UTILITIES).getDisplayItems().stream()
                .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList());
        System.out.println("Client received: " + minecraft.getConnection().getConnection().received);
        print("Cow next to the torch", minecraft.gameRenderer.entityLights.get(cow));
        print("Player's hands", minecraft.gameRenderer.itemInHandRenderer.lastPackedLight);
    }
    /** A packed light value as the renderer received it: levels in the low bytes, the mod's tint in the spare ones. */
    private static void print(String what, int light) {
        System.out.printf("%s: block light %d, sky light %d, tint 0x%04X%n", what, LightTexture.block(light), LightTexture.sky(light),
                (light >>> 8 & 0xFF) | (light >>> 24) << 8);
    }
    private Main() {}
}
