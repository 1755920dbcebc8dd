// Stand-in for the host (Minecraft); not the real game.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {}
