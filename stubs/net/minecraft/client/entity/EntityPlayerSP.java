// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

/** The client's player. Chat it is sent is recorded in receivedMessages (what the chat shows). */
public class EntityPlayerSP extends EntityPlayer {
    public final List<ITextComponent> receivedMessages = new ArrayList<ITextComponent>();

    public EntityPlayerSP(World world, GameProfile profile) {
        super(world, profile);
    }

    @Override
    public void func_145747_a(ITextComponent message) { // sendMessage
        receivedMessages.add(message);
    }
}
