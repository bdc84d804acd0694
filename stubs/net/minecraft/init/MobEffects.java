// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.init;

import net.minecraft.potion.Potion;

/** A few vanilla effects (the stand-in keeps no registry of effects). */
public class MobEffects {
    public static final Potion field_76424_c = new Potion(false, 8171462) {}; // SPEED
    public static final Potion field_76439_r = new Potion(false, 2039713) {}; // NIGHT_VISION
    public static final Potion field_76436_u = new Potion(true, 5149489) {}; // POISON
}
