// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;

/** The server's end of one player's connection. */
public class NetHandlerPlayServer {
    public EntityPlayerMP field_147369_b; // player

    public NetHandlerPlayServer(EntityPlayerMP player) {
        this.field_147369_b = player;
    }
}
