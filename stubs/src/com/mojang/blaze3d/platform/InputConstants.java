// Stand-in for the host (Minecraft); not the real game.
package com.mojang.blaze3d.platform;

/** Key codes, as the keyboard reports them. */
public final class InputConstants {
    public static final int KEY_K = 75, KEY_N = 78;
    private InputConstants() {}
}
