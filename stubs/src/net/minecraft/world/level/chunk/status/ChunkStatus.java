// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus { EMPTY, FULL }
