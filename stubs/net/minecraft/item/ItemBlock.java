// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item;

import net.minecraft.block.Block;

/** The item form of a block; it takes the block's names and tab. */
public class ItemBlock extends Item {
    protected final Block field_150939_a; // block

    public ItemBlock(Block block) {
        this.field_150939_a = block;
        func_77637_a(block.func_149708_J());
    }

    public Block func_179223_d() { // getBlock
        return field_150939_a;
    }

    @Override
    public String func_77658_a() { // getUnlocalizedName
        return field_150939_a.func_149739_a();
    }

    @Override
    public String func_77667_c(ItemStack stack) { // getUnlocalizedName(stack)
        return field_150939_a.func_149739_a();
    }
}
