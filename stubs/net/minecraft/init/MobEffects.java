// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.init;

import net.minecraft.potion.Potion;
import net.minecraft.util.ResourceLocation;

/** A few vanilla effects, registered as minecraft:<name> with their vanilla ids. */
public class MobEffects {
    public static final Potion field_76424_c = reg(1, "speed", "moveSpeed", false, 8171462); // SPEED
    public static final Potion field_76439_r = reg(16, "night_vision", "nightVision", false, 2039713); // NIGHT_VISION
    public static final Potion field_76436_u = reg(19, "poison", "poison", true, 5149489); // POISON

    private static Potion reg(int id, String name, String translationName, boolean bad, int color) {
        Potion potion = new Potion(bad, color) {
        }.func_76390_b("effect." + translationName);
        ResourceLocation key = new ResourceLocation("minecraft", name);
        potion.setRegistryName(key);
        Potion.field_188414_b.func_177775_a(id, key, potion);
        return potion;
    }
}
