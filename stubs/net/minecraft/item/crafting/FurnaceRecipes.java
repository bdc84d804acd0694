// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;

import net.minecraft.item.ItemStack;

/** The smelting recipes: input stack to result and experience (metadata 32767 matches every metadata). */
public class FurnaceRecipes {
    /**
     * Starts empty here, unlike the real instance, which is built holding the vanilla smelting
     * recipes.
     */
    private static final FurnaceRecipes INSTANCE = new FurnaceRecipes();

    private final Map<ItemStack, ItemStack> smeltingList = new LinkedHashMap<ItemStack, ItemStack>();
    private final Map<ItemStack, Float> experienceList = new LinkedHashMap<ItemStack, Float>();

    public static FurnaceRecipes func_77602_a() { // instance
        return INSTANCE;
    }

    public void func_151394_a(ItemStack input, ItemStack result, float experience) { // addSmeltingRecipe
        if (!func_151395_a(input).func_190926_b()) {
            LogManager.getLogger().info("Ignored smelting recipe with conflicting input: {} = {}", input, result);
            return;
        }
        smeltingList.put(input, result);
        experienceList.put(result, experience);
    }

    /** The result for this input, or the empty stack. */
    public ItemStack func_151395_a(ItemStack input) { // getSmeltingResult
        for (Map.Entry<ItemStack, ItemStack> entry : smeltingList.entrySet()) {
            if (compareItemStacks(input, entry.getKey())) return entry.getValue();
        }
        return ItemStack.field_190927_a;
    }

    /**
     * Unlike Forge, this never asks the item's own experience hook before the recorded values.
     */
    public float func_151398_b(ItemStack result) { // getSmeltingExperience
        for (Map.Entry<ItemStack, Float> entry : experienceList.entrySet()) {
            if (compareItemStacks(result, entry.getKey())) return entry.getValue();
        }
        return 0.0F;
    }

    private boolean compareItemStacks(ItemStack a, ItemStack b) {
        return b.func_77973_b() == a.func_77973_b()
                && (b.func_77960_j() == Ingredient.WILDCARD || b.func_77960_j() == a.func_77960_j());
    }
}
