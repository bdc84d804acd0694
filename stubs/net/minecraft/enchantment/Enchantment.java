// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.enchantment;

import javax.annotation.Nullable;

import net.minecraft.init.Enchantments;
import net.minecraftforge.fml.common.registry.NamespacedRegistry;

/** A kind of enchantment, registered by name with a numeric id (stored in a stack's "ench" list). */
public class Enchantment {
    public static final NamespacedRegistry<Enchantment> field_185264_b = new NamespacedRegistry<Enchantment>(); // REGISTRY

    static {
        Object vanilla = Enchantments.field_185306_r; // reading a field registers the vanilla enchantments
    }

    private final int maxLevel;
    protected String field_77350_z = ""; // name

    public Enchantment(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public static int func_185258_b(Enchantment ench) { // getEnchantmentID
        return field_185264_b.func_148757_b(ench);
    }

    @Nullable
    public static Enchantment func_185262_c(int id) { // getEnchantmentByID
        return field_185264_b.func_148754_a(id);
    }

    public int func_77325_b() { // getMaxLevel
        return maxLevel;
    }

    public Enchantment func_77322_b(String name) { // setName
        this.field_77350_z = name;
        return this;
    }

    public String func_77320_a() { // getName
        return "enchantment." + field_77350_z;
    }
}
