// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util;

/** A sound, made from its ResourceLocation name (the stand-in keeps nothing of it). */
public class SoundEvent {
    public SoundEvent(ResourceLocation soundName) {
    }
}
