// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.audio;

import net.minecraft.util.SoundEvent;

public class PositionedSoundRecord implements ISound {
    public PositionedSoundRecord(SoundEvent sound, float volume, float pitch) {
    }

    /** A non-positional sound (as for GUI clicks) at volume 0.25 and the given pitch. */
    public static PositionedSoundRecord func_184371_a(SoundEvent sound, float pitch) { // getMasterRecord
        return new PositionedSoundRecord(sound, 0.25F, pitch);
    }
}
