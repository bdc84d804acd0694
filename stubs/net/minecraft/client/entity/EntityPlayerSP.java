// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** The client's player. */
public class EntityPlayerSP extends EntityPlayer {

    public EntityPlayerSP(World world, GameProfile profile) {
        super(world, profile);
    }
}
