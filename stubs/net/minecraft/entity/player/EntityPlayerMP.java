// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;

/** A player on the server: its op level decides the commands it may use, and every chat message
 *  it is sent is kept in receivedMessages. */
public class EntityPlayerMP extends EntityPlayer {
    public final MinecraftServer field_71133_b; // mcServer
    /** The chat messages this player was sent, oldest first (stand-in field, read by the host). */
    public final List<ITextComponent> receivedMessages = new ArrayList<ITextComponent>();
    private int opLevel;

    public EntityPlayerMP(MinecraftServer server, WorldServer world, GameProfile profile) {
        super(world, profile);
        this.field_71133_b = server;
    }

    /** Sets the operator level, 0 (none) to 4 (stand-in method for the host). */
    public void setOpLevel(int level) {
        this.opLevel = level;
    }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) { // canUseCommand
        // The game also lets anyone use tell, help, me and trigger.
        return permLevel <= opLevel;
    }

    @Override
    public void func_145747_a(ITextComponent component) { // sendMessage
        receivedMessages.add(component);
    }

    public WorldServer func_71121_q() { // getServerWorld
        return (WorldServer) field_70170_p;
    }

    public MinecraftServer func_184102_h() { // getServer
        return field_71133_b;
    }
}
