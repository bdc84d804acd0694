// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item.crafting;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/** A shaped recipe: width x height ingredients, row by row (Ingredient.EMPTY for a blank). */
public class ShapedRecipes implements IRecipe {
    public final int field_77576_b; // recipeWidth
    public final int field_77577_c; // recipeHeight
    public final NonNullList<Ingredient> field_77574_d; // recipeItems
    private final ItemStack field_77575_e; // recipeOutput

    /**
     * The group is dropped here, while the real recipe keeps it for getGroup.
     */
    public ShapedRecipes(String group, int width, int height, NonNullList<Ingredient> ingredients, ItemStack result) {
        this.field_77576_b = width;
        this.field_77577_c = height;
        this.field_77574_d = ingredients;
        this.field_77575_e = result;
    }

    public int func_192403_f() { // getRecipeWidth
        return field_77576_b;
    }

    public int func_192404_g() { // getRecipeHeight
        return field_77577_c;
    }

    public ItemStack func_77571_b() { // getRecipeOutput
        return field_77575_e;
    }

    @Override
    public NonNullList<Ingredient> func_192400_c() { // getIngredients
        return field_77574_d;
    }
}
