// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Keeps just the profile, unlike the game's Player.
 */
public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    protected Player(Level level, GameProfile profile) { super(EntityTypes.PLAYER, level); this.profile = profile; }
    public GameProfile getGameProfile() { return profile; }
}
