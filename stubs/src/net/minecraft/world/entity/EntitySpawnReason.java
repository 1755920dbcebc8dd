// Stand-in for the host (Minecraft), written from the mod's calls; not the real game.
package net.minecraft.world.entity;

public enum EntitySpawnReason { NATURAL, SPAWNER, COMMAND, EVENT }
