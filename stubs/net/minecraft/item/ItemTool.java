// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item;

import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;

/** A mining tool made of a ToolMaterial, fast on its effective blocks. */
public class ItemTool extends Item {
    private final Set<Block> field_150914_c; // effectiveBlocks
    protected float field_77864_a; // efficiency
    protected float field_77865_bY; // attackDamage
    protected float field_185065_c; // attackSpeed
    protected Item.ToolMaterial field_77862_b; // toolMaterial

    protected ItemTool(float attackDamage, float attackSpeed, Item.ToolMaterial material, Set<Block> effectiveBlocks) {
        this.field_77862_b = material;
        this.field_150914_c = effectiveBlocks;
        this.field_77777_bU = 1;
        func_77656_e(material.func_77997_a());
        this.field_77864_a = material.func_77998_b();
        this.field_77865_bY = attackDamage + material.func_78000_c();
        this.field_185065_c = attackSpeed;
        func_77637_a(CreativeTabs.field_78040_i);
    }

    protected ItemTool(Item.ToolMaterial material, Set<Block> effectiveBlocks) {
        this(0.0F, 0.0F, material, effectiveBlocks);
    }

    @Override
    public float func_150893_a(ItemStack stack, IBlockState state) { // getDestroySpeed
        for (String type : getToolClasses(stack)) {
            if (state.func_177230_c().isToolEffective(type, state)) return field_77864_a;
        }
        return field_150914_c.contains(state.func_177230_c()) ? field_77864_a : 1.0F;
    }

    @Override
    public int func_77619_b() { // getItemEnchantability
        return field_77862_b.func_77995_e();
    }
}
