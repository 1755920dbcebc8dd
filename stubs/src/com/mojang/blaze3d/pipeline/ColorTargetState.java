// Stand-in for the host (the Blaze3D renderer), written from the mod's calls; it keeps what is written to it and draws nothing.
package com.mojang.blaze3d.pipeline;

public record ColorTargetState(boolean blend) {}
