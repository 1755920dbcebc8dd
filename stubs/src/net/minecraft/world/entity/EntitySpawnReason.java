// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.entity;

public enum EntitySpawnReason { NATURAL, SPAWNER, COMMAND, EVENT }
