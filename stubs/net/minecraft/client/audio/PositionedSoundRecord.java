// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.audio;

import net.minecraft.util.SoundEvent;

public class PositionedSoundRecord implements ISound {
    private final SoundEvent sound;
    private final float volume;
    private final float pitch;

    public PositionedSoundRecord(SoundEvent sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** A non-positional sound (as for GUI clicks) at volume 0.25 and the given pitch. */
    public static PositionedSoundRecord func_184371_a(SoundEvent sound, float pitch) { // getMasterRecord
        return new PositionedSoundRecord(sound, 0.25F, pitch);
    }

    /** Plain getter for the stand-in: the sound event played. */
    public SoundEvent getSoundEvent() { return sound; }

    @Override
    public float func_147653_e() { return volume; } // getVolume

    @Override
    public float func_147655_f() { return pitch; } // getPitch
}
