// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

/** A sprite's texture, by id such as minecraft:block/torch. */
public record SpriteContents(Identifier name) {}
