// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import net.minecraft.util.ResourceLocation;

/**
 * Skins come from the textures property of a profile filled by the session server; offline here
 * no profile carries one, so no skin is ever made available and callbacks are not called.
 */
public class SkinManager {
    public interface SkinAvailableCallback {
        void func_180521_a(MinecraftProfileTexture.Type type, ResourceLocation location,
                           MinecraftProfileTexture texture); // skinAvailable
    }

    public void func_152790_a(GameProfile profile, SkinAvailableCallback callback, boolean requireSecure) {} // loadProfileTextures
}
