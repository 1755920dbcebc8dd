// Stand-in for the host (Minecraft), written from the mod's calls; not the real game.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus { EMPTY, FULL }
