// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item.crafting;

import javax.annotation.Nullable;

import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;

/** A crafting recipe as recorded: its ingredients and registry name (the concrete recipes also keep their result). */
public interface IRecipe {
    NonNullList<Ingredient> func_192400_c(); // getIngredients

    IRecipe setRegistryName(ResourceLocation name);

    @Nullable
    ResourceLocation getRegistryName();
}
