// Stand-in for the host (Minecraft), written from the mod's calls; not the real game.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {}
