// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.google.common.base.Predicate;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** What a recipe slot accepts: any of its stacks (metadata 32767 matches every metadata). */
public class Ingredient implements Predicate<ItemStack> {
    static final int WILDCARD = 32767;
    public static final Ingredient field_193370_a = new Ingredient(new ItemStack[0]); // EMPTY

    private final ItemStack[] field_193371_b; // matchingStacks

    protected Ingredient(ItemStack... stacks) {
        this.field_193371_b = stacks;
    }

    public static Ingredient func_193367_a(Item item) { // fromItem
        return func_193368_a(item);
    }

    public static Ingredient func_193368_a(Item... items) { // fromItems
        ItemStack[] stacks = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) stacks[i] = new ItemStack(items[i], 1, WILDCARD);
        return func_193369_a(stacks);
    }

    public static Ingredient func_193369_a(ItemStack... stacks) { // fromStacks
        List<ItemStack> kept = new ArrayList<ItemStack>();
        for (ItemStack stack : stacks) {
            // Empty stacks are dropped here; Minecraft's fromStacks keeps the whole given array,
            // empty stacks included, once any one stack is non-empty.
            if (!stack.func_190926_b()) kept.add(stack);
        }
        return kept.isEmpty() ? field_193370_a : new Ingredient(kept.toArray(new ItemStack[0]));
    }

    public ItemStack[] func_193365_a() { // getMatchingStacks
        return field_193371_b.clone();
    }

    @Override
    public boolean apply(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (field_193371_b.length == 0) return stack.func_190926_b();
        for (ItemStack candidate : field_193371_b) {
            if (candidate.func_77973_b() == stack.func_77973_b()
                    && (candidate.func_77960_j() == WILDCARD || candidate.func_77960_j() == stack.func_77960_j())) {
                return true;
            }
        }
        return false;
    }
}
