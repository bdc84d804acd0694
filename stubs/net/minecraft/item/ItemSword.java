// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;

/** A sword made of a ToolMaterial. */
public class ItemSword extends Item {
    private final Item.ToolMaterial field_150933_b; // material

    public ItemSword(Item.ToolMaterial material) {
        this.field_150933_b = material;
        this.field_77777_bU = 1;
        func_77656_e(material.func_77997_a());
        func_77637_a(CreativeTabs.field_78037_j);
    }

    /** The material's attack damage (the sword itself hits for 3 more). */
    public float func_150931_i() { // getAttackDamage
        return field_150933_b.func_78000_c();
    }

    @Override
    public float func_150893_a(ItemStack stack, IBlockState state) { // getDestroySpeed
        Material m = state.func_185904_a();
        // There is no cobweb case here, unlike vanilla, which returns 15 for it.
        return m == Material.field_151585_k || m == Material.field_151582_l || m == Material.field_151572_C ? 1.5F : 1.0F;
    }
}
