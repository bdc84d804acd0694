// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.init;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemFood;
import net.minecraft.util.ResourceLocation;

/** Vanilla items registered as minecraft:<name> (air, which the code names, and a few to give). */
public class Items {
    public static final Item field_190931_a = reg("air", new Item()); // AIR
    public static final Item field_151034_e = reg("apple", new ItemFood(4, 0.3F, false)); // APPLE
    public static final Item field_151045_i = reg("diamond", new Item().func_77637_a(CreativeTabs.field_78035_l)); // DIAMOND
    public static final Item field_151042_j = reg("iron_ingot", new Item().func_77637_a(CreativeTabs.field_78035_l)); // IRON_INGOT
    public static final Item field_151055_y = reg("stick", new Item().func_77637_a(CreativeTabs.field_78035_l)); // STICK

    private static Item reg(String name, Item item) {
        item.setRegistryName("minecraft", name);
        // The unlocalized name is the registry path here, unlike vanilla, where the iron ingot
        // uses ingotIron.
        item.func_77655_b(name);
        Item.field_150901_e.func_82595_a(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
