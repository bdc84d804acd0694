// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;

/**
 * Registration of recipes, smelting and tile entities. Recipes go to CraftingManager's registry,
 * smelting to FurnaceRecipes, tile entities to TileEntity's registry.
 */
public class GameRegistry {

    /**
     * Params: the pattern rows (Strings or a String[]), an optional Boolean (mirrored), then pairs
     * of a Character and its ingredient (Item, Block, ItemStack or Ingredient). ' ' is a blank.
     */
    public static void addShapedRecipe(ResourceLocation name, @Nullable ResourceLocation group, ItemStack output,
                                       Object... params) {
        List<String> rows = new ArrayList<String>();
        int i = 0;
        if (params.length > 0 && params[0] instanceof String[]) {
            Collections.addAll(rows, (String[]) params[i++]);
        } else {
            while (i < params.length && params[i] instanceof String) rows.add((String) params[i++]);
        }
        if (rows.isEmpty()) throw new IllegalArgumentException("Invalid shaped recipe: no pattern");
        if (i < params.length && params[i] instanceof Boolean) i++;
        int width = rows.get(0).length();
        for (String row : rows) {
            if (row.length() != width) {
                throw new IllegalArgumentException("Invalid shaped recipe: each row must be the same length");
            }
        }

        Map<Character, Ingredient> key = new HashMap<Character, Ingredient>();
        for (; i < params.length; i += 2) {
            if (!(params[i] instanceof Character) || i + 1 >= params.length) {
                throw new IllegalArgumentException("Invalid shaped recipe: expected a key character and its ingredient at "
                        + i);
            }
            key.put((Character) params[i], toIngredient(params[i + 1]));
        }

        Map<Character, Ingredient> unused = new HashMap<Character, Ingredient>(key);
        NonNullList<Ingredient> input = NonNullList.func_191196_a();
        for (String row : rows) {
            for (char c : row.toCharArray()) {
                if (c == ' ') {
                    input.add(Ingredient.field_193370_a);
                    continue;
                }
                Ingredient ing = key.get(c);
                if (ing == null) {
                    throw new IllegalArgumentException("Pattern references symbol '" + c + "' but it's not defined in the key");
                }
                unused.remove(c);
                input.add(ing);
            }
        }
        if (!unused.isEmpty()) {
            throw new IllegalArgumentException("Key defines symbols that aren't used in pattern: " + unused.keySet());
        }
        CraftingManager.func_193372_a(name, new ShapedRecipes(group == null ? "" : group.toString(), width, rows.size(), input, output));
    }

    public static void addShapelessRecipe(ResourceLocation name, @Nullable ResourceLocation group, ItemStack output,
                                          Ingredient... params) {
        NonNullList<Ingredient> input = NonNullList.func_191196_a();
        Collections.addAll(input, params);
        CraftingManager.func_193372_a(name, new ShapelessRecipes(group == null ? "" : group.toString(), output, input));
    }

    public static void addSmelting(ItemStack input, ItemStack output, float xp) {
        FurnaceRecipes.func_77602_a().func_151394_a(input, output, xp);
    }

    public static void registerTileEntity(Class<? extends TileEntity> tileEntityClass, ResourceLocation key) {
        TileEntity.field_190562_f.func_82595_a(key, tileEntityClass);
    }

    /**
     * A String ingredient is rejected here, unlike Forge, whose CraftingHelper turns an ore
     * dictionary name into an ore ingredient.
     */
    private static Ingredient toIngredient(Object o) {
        if (o instanceof Ingredient) return (Ingredient) o;
        if (o instanceof ItemStack) return Ingredient.func_193369_a(((ItemStack) o).func_77946_l());
        if (o instanceof Item) return Ingredient.func_193367_a((Item) o);
        if (o instanceof Block) return Ingredient.func_193367_a(Item.func_150898_a((Block) o));
        throw new IllegalArgumentException("Invalid shaped recipe: unknown ingredient type " + o);
    }
}
