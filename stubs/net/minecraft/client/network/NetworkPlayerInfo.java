// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.network;

import com.mojang.authlib.GameProfile;

public class NetworkPlayerInfo {
    private final GameProfile profile;

    public NetworkPlayerInfo(GameProfile profile) { this.profile = profile; }

    public GameProfile func_178845_a() { return profile; } // getGameProfile
}
