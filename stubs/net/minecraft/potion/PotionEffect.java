// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.potion;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;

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

    public boolean func_82720_e() { // getIsAmbient
        return field_82723_d;
    }

    public boolean func_188418_e() { // doesShowParticles
        return field_188421_h;
    }

    /** Takes the other effect's values when it is stronger, or as strong and longer. */
    public boolean func_76452_a(PotionEffect other) { // combine
        boolean changed = false;
        if (other.field_76461_c > field_76461_c) {
            field_76461_c = other.field_76461_c;
            field_76460_b = other.field_76460_b;
            changed = true;
        } else if (other.field_76461_c == field_76461_c && field_76460_b < other.field_76460_b) {
            field_76460_b = other.field_76460_b;
            changed = true;
        }
        if (other.field_82723_d != field_82723_d) {
            field_82723_d = other.field_82723_d;
            changed = true;
        }
        if (other.field_188421_h != field_188421_h) {
            field_188421_h = other.field_188421_h;
            changed = true;
        }
        return changed;
    }

    /** One tick: the duration goes down; false once it has run out. */
    public boolean func_76455_a(EntityLivingBase entity) { // onUpdate
        if (field_76460_b > 0) field_76460_b--;
        return field_76460_b > 0;
    }

    public String func_76453_d() { // getEffectName
        return field_188420_b.func_76393_a();
    }

    public NBTTagCompound func_82719_a(NBTTagCompound nbt) { // writeCustomPotionEffectToNBT
        nbt.func_74774_a("Id", (byte) Potion.func_188409_a(field_188420_b));
        nbt.func_74774_a("Amplifier", (byte) field_76461_c);
        nbt.func_74768_a("Duration", field_76460_b);
        nbt.func_74757_a("Ambient", field_82723_d);
        nbt.func_74757_a("ShowParticles", field_188421_h);
        return nbt;
    }

    /** Reads an effect written by func_82719_a, or null when its potion id is unknown. */
    public static PotionEffect func_82722_b(NBTTagCompound nbt) { // readCustomPotionEffectFromNBT
        Potion potion = Potion.func_188412_a(nbt.func_74771_c("Id") & 0xFF);
        if (potion == null) return null;
        boolean particles = !nbt.func_74764_b("ShowParticles") || nbt.func_74767_n("ShowParticles");
        return new PotionEffect(potion, nbt.func_74762_e("Duration"), nbt.func_74771_c("Amplifier"),
                nbt.func_74767_n("Ambient"), particles);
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
