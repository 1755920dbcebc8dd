// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");
    private final String relative;
    FMLPaths(String relative) { this.relative = relative; }
    /** The folder under the one the game runs in. */
    public Path get() { return Path.of("").toAbsolutePath().resolve(relative); }
}
