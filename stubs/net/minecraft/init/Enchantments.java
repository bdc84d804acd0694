// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.init;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.util.ResourceLocation;

/** The vanilla enchantments the code names, registered as minecraft:<name> with their vanilla ids. */
public class Enchantments {
    public static final Enchantment field_185306_r = reg(33, "silk_touch", 1); // SILK_TOUCH

    private static Enchantment reg(int id, String name, int maxLevel) {
        Enchantment ench = new Enchantment(maxLevel);
        Enchantment.field_185264_b.func_177775_a(id, new ResourceLocation("minecraft", name), ench);
        return ench;
    }
}
