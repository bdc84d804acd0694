// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.potion;

/** An effect on an entity: a Potion with duration (ticks) and amplifier (the ambient and
 *  particles flags are not kept). */
public class PotionEffect {
    private final Potion field_188420_b; // potion
    private int field_76460_b; // duration
    private int field_76461_c; // amplifier

    public PotionEffect(Potion potion, int duration) {
        this(potion, duration, 0);
    }

    public PotionEffect(Potion potion, int duration, int amplifier) {
        this(potion, duration, amplifier, false, true);
    }

    public PotionEffect(Potion potion, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.field_188420_b = potion;
        this.field_76460_b = duration;
        this.field_76461_c = amplifier;
    }

    public PotionEffect(PotionEffect other) {
        this(other.field_188420_b, other.field_76460_b, other.field_76461_c);
    }

    public Potion func_188419_a() { // getPotion
        return field_188420_b;
    }

    public int func_76459_b() { // getDuration
        return field_76460_b;
    }

    public int func_76458_c() { // getAmplifier
        return field_76461_c;
    }
}
