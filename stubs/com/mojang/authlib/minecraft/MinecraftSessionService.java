// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * Authlib's interface also declares joinServer, hasJoinedServer and getTextures.
 */
public interface MinecraftSessionService {
    /** Fills in the profile's name and textures from the session server. */
    GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure);
}
