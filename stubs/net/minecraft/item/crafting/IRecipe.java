// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item.crafting;

import net.minecraft.util.NonNullList;

/** A crafting recipe as recorded: its ingredients (the concrete recipes also keep their result). */
public interface IRecipe {
    NonNullList<Ingredient> func_192400_c(); // getIngredients
}
