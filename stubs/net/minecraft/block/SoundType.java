// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.block;

/** The volume and pitch of a block's sounds (the sound events themselves are not modelled). */
public class SoundType {
    public static final SoundType field_185848_a = new SoundType(1.0F, 1.0F); // WOOD
    public static final SoundType field_185849_b = new SoundType(1.0F, 1.0F); // GROUND
    public static final SoundType field_185850_c = new SoundType(1.0F, 1.0F); // PLANT
    public static final SoundType field_185851_d = new SoundType(1.0F, 1.0F); // STONE
    public static final SoundType field_185852_e = new SoundType(1.0F, 1.5F); // METAL
    public static final SoundType field_185853_f = new SoundType(1.0F, 1.0F); // GLASS

    private final float volume;
    private final float pitch;

    public SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }

    public float func_185843_a() { // getVolume
        return volume;
    }

    public float func_185847_b() { // getPitch
        return pitch;
    }
}
