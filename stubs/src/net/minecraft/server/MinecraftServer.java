// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.event.TickEvent;

/** The server: its levels, its players and, in singleplayer, the owner. */
public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final List<ServerLevel> levels = new ArrayList<>();
    private final NameAndId owner;

    /** owner is null for a dedicated server. */
    public MinecraftServer(NameAndId owner) { this.owner = owner; }
    public boolean isSingleplayerOwner(NameAndId player) { return player.equals(owner); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerLevel createLevel() { ServerLevel level = new ServerLevel(this); levels.add(level); return level; }
    /** One server tick: each level ticks, then its post-tick event fires. */
    public void tickServer() {
        for (ServerLevel level : levels) {
            level.tick();
            TickEvent.LevelTickEvent.Post.BUS.post(new TickEvent.LevelTickEvent.Post(level));
        }
    }
}
