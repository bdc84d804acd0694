// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.enchantment;

import net.minecraft.init.Enchantments;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;

/** A kind of enchantment, registered by name with a numeric id (stored in a stack's "ench" list). */
public class Enchantment {
    public static final RegistryNamespaced<ResourceLocation, Enchantment> field_185264_b = new RegistryNamespaced<ResourceLocation, Enchantment>(); // REGISTRY

    static {
        Object vanilla = Enchantments.field_185306_r; // reading a field registers the vanilla enchantments
    }

    public Enchantment(int maxLevel) {
    }

    public static int func_185258_b(Enchantment ench) { // getEnchantmentID
        return field_185264_b.func_148757_b(ench);
    }
}
