// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

/** The client's side of its connection to the server. */
public class ClientPacketListener {
    private final Connection connection;
    private int searchTreeUpdates;
    public ClientPacketListener(Connection connection) { this.connection = connection; }
    public Connection getConnection() { return connection; }
    /** Rebuilds the creative search from the tabs' current contents. */
    public void updateSearchTrees() { searchTreeUpdates++; }
    public int searchTreeUpdates() { return searchTreeUpdates; }
}
