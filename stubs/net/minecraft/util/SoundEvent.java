// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util;

/** A sound, named by a ResourceLocation. */
public class SoundEvent {
    private final ResourceLocation soundName;

    public SoundEvent(ResourceLocation soundName) {
        this.soundName = soundName;
    }

    @Override
    public String toString() {
        return String.valueOf(soundName);
    }
}
