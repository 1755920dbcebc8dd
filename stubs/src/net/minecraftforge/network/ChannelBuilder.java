// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.network;

public final class ChannelBuilder {
    private final String name;
    private int version;
    private boolean optional;
    private ChannelBuilder(String name) { this.name = name; }
    public static ChannelBuilder named(String name) { return new ChannelBuilder(name); }
    public ChannelBuilder networkProtocolVersion(int version) { this.version = version; return this; }
    /** A peer without this channel is not refused. */
    public ChannelBuilder optional() { optional = true; return this; }
    public SimpleChannel simpleChannel() { return new SimpleChannel(name, version, optional); }
}
