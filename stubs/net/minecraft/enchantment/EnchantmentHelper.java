// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.enchantment;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/** Reads the enchantments stored on item stacks. */
public class EnchantmentHelper {

    /** The level of the enchantment on the stack, 0 when absent. */
    public static int func_77506_a(Enchantment ench, ItemStack stack) { // getEnchantmentLevel
        if (stack.func_190926_b()) return 0;
        int id = Enchantment.func_185258_b(ench);
        NBTTagList list = stack.func_77986_q();
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound entry = list.func_150305_b(i);
            if (entry.func_74765_d("id") == id) return entry.func_74765_d("lvl");
        }
        return 0;
    }
}
