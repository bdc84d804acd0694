// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.block;

/** A block's sound type; nothing reads its volume and pitch, and the sound events are not modelled. */
public class SoundType {
    public static final SoundType field_185851_d = new SoundType(1.0F, 1.0F); // STONE

    public SoundType(float volume, float pitch) {
    }
}
