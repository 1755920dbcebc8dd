// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The distribution the game runs as; the stand-in game is the client. */
    public static Dist dist = Dist.CLIENT;
    private FMLEnvironment() {}
}
