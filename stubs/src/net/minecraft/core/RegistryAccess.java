// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.core;

/** The registries a level sees; here always the built-in ones. */
public final class RegistryAccess {
    public static final RegistryAccess BUILT_IN = new RegistryAccess();
}
