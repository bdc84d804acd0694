// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.common.crafting;

import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.Ingredient;

/** An ingredient that accepts only its stack's item, metadata and tag. */
public class IngredientNBT extends Ingredient {
    private final ItemStack stack;

    protected IngredientNBT(ItemStack stack) {
        super(stack);
        this.stack = stack;
    }

    @Override
    public boolean apply(@Nullable ItemStack input) {
        return input != null && stack.func_77973_b() == input.func_77973_b()
                && stack.func_77960_j() == input.func_77960_j() && ItemStack.func_77970_a(stack, input);
    }
}
