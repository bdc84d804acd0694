// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item.crafting;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/** A shapeless recipe: its ingredients in any order. */
public class ShapelessRecipes implements IRecipe {
    private final ItemStack field_77580_a; // recipeOutput
    public final NonNullList<Ingredient> field_77579_b; // recipeItems

    /**
     * Drops the group, which the real recipe keeps.
     */
    public ShapelessRecipes(String group, ItemStack output, NonNullList<Ingredient> ingredients) {
        this.field_77580_a = output;
        this.field_77579_b = ingredients;
    }

    public ItemStack func_77571_b() { // getRecipeOutput
        return field_77580_a;
    }

    @Override
    public NonNullList<Ingredient> func_192400_c() { // getIngredients
        return field_77579_b;
    }
}
