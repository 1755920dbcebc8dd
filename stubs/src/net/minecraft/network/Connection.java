// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.protocol.PacketFlow;

/**
 * One end of a connection between a client and a server. Bytes sent on a channel from one end
 * reach the peer's receiver for that channel, if the peer has opened it.
 */
public final class Connection {
    private final PacketFlow receiving;
    private Connection peer;
    private final Map<String, Consumer<byte[]>> channels = new LinkedHashMap<>();
    /** The messages this end has received, as decoded. */
    public final List<Object> received = new ArrayList<>();

    public Connection(PacketFlow receiving) { this.receiving = receiving; }
    public static void pair(Connection client, Connection server) { client.peer = server; server.peer = client; }
    public PacketFlow getReceiving() { return receiving; }
    public Connection peer() { return peer; }
    public void openChannel(String name, Consumer<byte[]> receiver) { channels.put(name, receiver); }
    public boolean hasChannel(String name) { return channels.containsKey(name); }
    public void send(String channel, byte[] bytes) {
        Consumer<byte[]> receiver = peer == null ? null : peer.channels.get(channel);
        if (receiver != null) receiver.accept(bytes);
    }
}
