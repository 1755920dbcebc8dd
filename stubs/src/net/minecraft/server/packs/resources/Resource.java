// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

/** A file found in a pack, with the id of the pack it came from. */
public final class Resource {
    public interface Opener { InputStream open() throws IOException; }
    private final String packId;
    private final Opener opener;
    public Resource(String packId, Opener opener) { this.packId = packId; this.opener = opener; }
    public String sourcePackId() { return packId; }
    public InputStream open() throws IOException { return opener.open(); }
}
