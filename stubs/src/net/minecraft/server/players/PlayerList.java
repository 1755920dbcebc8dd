// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

/** The players on the server and the operators among them. */
public final class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<NameAndId> ops = new HashSet<>();
    public List<ServerPlayer> getPlayers() { return players; }
    public boolean isOp(NameAndId player) { return ops.contains(player); }
    public void op(NameAndId player) { ops.add(player); }
}
