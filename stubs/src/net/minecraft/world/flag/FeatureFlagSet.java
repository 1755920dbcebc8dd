// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.flag;

import java.util.Set;

/** The enabled feature flags of a level. */
public record FeatureFlagSet(Set<String> flags) {
    public static final FeatureFlagSet VANILLA = new FeatureFlagSet(Set.of("vanilla"));
}
