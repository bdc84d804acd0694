// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item.crafting;

import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;

/** A crafting recipe as recorded: its result, ingredients and registry name. */
public interface IRecipe {
    ItemStack func_77571_b(); // getRecipeOutput

    NonNullList<Ingredient> func_192400_c(); // getIngredients

    IRecipe setRegistryName(ResourceLocation name);

    @Nullable
    ResourceLocation getRegistryName();
}
