// Stand-in for the host (Blaze3D renderer): keeps what is written to it, draws nothing.
package com.mojang.blaze3d.pipeline;

public record DepthStencilState(boolean depthWrite) {}
