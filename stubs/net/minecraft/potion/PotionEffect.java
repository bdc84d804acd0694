// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.potion;

/** An effect on an entity: a Potion with duration (ticks), amplifier, ambient and particles flags. */
public class PotionEffect {
    private final Potion field_188420_b; // potion
    private int field_76460_b; // duration
    private int field_76461_c; // amplifier
    private boolean field_82723_d; // isAmbient
    private boolean field_188421_h; // showParticles

    public PotionEffect(Potion potion) {
        this(potion, 0, 0);
    }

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
        this.field_82723_d = ambient;
        this.field_188421_h = showParticles;
    }

    public PotionEffect(PotionEffect other) {
        this(other.field_188420_b, other.field_76460_b, other.field_76461_c, other.field_82723_d, other.field_188421_h);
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

    public String func_76453_d() { // getEffectName
        return field_188420_b.func_76393_a();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PotionEffect)) return false;
        PotionEffect e = (PotionEffect) o;
        return field_76460_b == e.field_76460_b && field_76461_c == e.field_76461_c && field_82723_d == e.field_82723_d
                && field_188421_h == e.field_188421_h && field_188420_b == e.field_188420_b;
    }

    @Override
    public int hashCode() {
        int h = System.identityHashCode(field_188420_b);
        h = 31 * h + field_76460_b;
        h = 31 * h + field_76461_c;
        h = 31 * h + (field_82723_d ? 1 : 0);
        return 31 * h + (field_188421_h ? 1 : 0);
    }

    @Override
    public String toString() {
        String s = func_76453_d() + (field_76461_c > 0 ? " x " + (field_76461_c + 1) : "") + ", Duration: " + field_76460_b;
        return s + (field_82723_d ? ", Ambient: true" : "") + (field_188421_h ? "" : ", Particles: false");
    }
}
