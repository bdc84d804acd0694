// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package com.mojang.authlib.minecraft;

/**
 * Only SKIN here; authlib also has CAPE and ELYTRA.
 */
public class MinecraftProfileTexture { public enum Type { SKIN } }
