// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;
    private Component overlayMessage;
    public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection) { super(level, profile); this.connection = connection; }
    /** Shows a message above the hotbar. */
    public void sendOverlayMessage(Component message) { overlayMessage = message; }
    public Component overlayMessage() { return overlayMessage; }
}
