// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.audio;

import net.minecraft.util.SoundEvent;

public class PositionedSoundRecord implements ISound {
    private final float volume;

    public PositionedSoundRecord(SoundEvent sound, float volume, float pitch) {
        // Keeps only the volume and drops sound and pitch, which the game's record keeps.
        this.volume = volume;
    }

    /** A non-positional sound (as for GUI clicks) at the given pitch and volume. */
    public static PositionedSoundRecord func_194007_a(SoundEvent sound, float pitch, float volume) { // getRecord
        return new PositionedSoundRecord(sound, volume, pitch);
    }
}
