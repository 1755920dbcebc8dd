// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.Connection;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** The server's end of this player's connection. */
    public Connection connection;
    public ServerPlayer(ServerLevel level, GameProfile profile) { super(level, profile); }
    @Override public ServerLevel level() { return (ServerLevel) level; }
}
