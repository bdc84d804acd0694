// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.network;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;

/** The client's connection; its player list holds the one client player of this game. */
public class NetHandlerPlayClient {
    private final Minecraft mc;
    private NetworkPlayerInfo playerInfo;

    public NetHandlerPlayClient(Minecraft mc) { this.mc = mc; }

    public NetworkPlayerInfo func_175102_a(UUID id) { // getPlayerInfo
        EntityPlayerSP player = mc.field_71439_g;
        if (id == null || player == null || !id.equals(player.func_110124_au())) return null;
        if (playerInfo == null || playerInfo.func_178845_a() != player.func_146103_bH()) {
            playerInfo = new NetworkPlayerInfo(player.func_146103_bH());
        }
        return playerInfo;
    }
}
