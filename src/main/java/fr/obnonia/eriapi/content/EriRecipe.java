/*
 * Builds one crafting or furnace recipe and registers it through Forge's GameRegistry. The factory
 * fixes the recipe type, then setters fill shared fields. Every setter is accepted for any type,
 * but register reads only the fields its type uses: pattern and keys for shaped, the ingredient
 * list for shapeless, and input, xp and result for smelting. modId and name form the
 * ResourceLocation for shaped and shapeless recipes; smelting uses them only in the log line.
 */
package fr.obnonia.eriapi.content;

import fr.obnonia.eriapi.core.Reference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.crafting.IngredientNBT;
import net.minecraftforge.fml.common.registry.GameRegistry;

/**
 * API fluide pour définir des recettes personnalisées.
 *
 * Prend en charge shaped, shapeless et smelting.
 *
 * Exemple :
 * <pre>
 * EriRecipe.shaped("mymod", "crystal_sword_recipe")
 *     .pattern("XXX", "XSX", "XXX")
 *     .key('S', Items.STICK)
 *     .key('X', MyItems.CRYSTAL)
 *     .result(MyItems.CRYSTAL_SWORD)
 *     .register();
 *
 * EriRecipe.shapeless("mymod", "reverse_crystal")
 *     .ingredient(MyItems.CRYSTAL_SWORD)
 *     .result(MyItems.CRYSTAL, 1)
 *     .register();
 * </pre>
 */
public class EriRecipe {

    private enum RecipeType { SHAPED, SHAPELESS, SMELTING }

    private final String modId;
    private final String name;
    private RecipeType type;

    // Shaped
    private String[] pattern;
    /**
     * Keyed by pattern character, so setting the same character again replaces its ingredient.
     */
    private final Map<Character, Ingredient> keys = new HashMap<>();
    /**
     * Shapeless ingredients kept in call order; adding the same item twice means the recipe needs
     * two of it.
     */
    private final List<Ingredient> ingredients = new ArrayList<>();

    // Smelting
    private ItemStack smeltInput;
    private float smeltXp = 0.1f;
    private int smeltTime = 200;

    // Commun
    private ItemStack result;

    private EriRecipe(String modId, String name, RecipeType type) {
        this.modId = modId;
        this.name = name;
        this.type = type;
    }

    // --- Fabriques ---

    public static EriRecipe shaped(String modId, String name) {
        return new EriRecipe(modId, name, RecipeType.SHAPED);
    }

    public static EriRecipe shapeless(String modId, String name) {
        return new EriRecipe(modId, name, RecipeType.SHAPELESS);
    }

    public static EriRecipe smelting(String modId, String name) {
        return new EriRecipe(modId, name, RecipeType.SMELTING);
    }

    // --- Shaped : définition du pattern ---

    public EriRecipe pattern(String... rows) {
        // Rows are kept as the passed array. A shaped recipe needs this set before register, or
        // the loop in buildShapedParams throws a NullPointerException on the null array.
        this.pattern = rows;
        return this;
    }

    public EriRecipe key(char symbol, Item item) {
        keys.put(symbol, Ingredient.func_193367_a(item));
        return this;
    }

    public EriRecipe key(char symbol, Block block) {
        keys.put(symbol, Ingredient.func_193367_a(Item.func_150898_a(block)));
        return this;
    }

    public EriRecipe key(char symbol, ItemStack stack) {
        keys.put(symbol, fromStack(stack));
        return this;
    }

    // --- Shapeless : ingrédients libres ---

    public EriRecipe ingredient(Item item) {
        ingredients.add(Ingredient.func_193367_a(item));
        return this;
    }

    public EriRecipe ingredient(Block block) {
        ingredients.add(Ingredient.func_193367_a(Item.func_150898_a(block)));
        return this;
    }

    public EriRecipe ingredient(ItemStack stack) {
        ingredients.add(fromStack(stack));
        return this;
    }

    /** A stack with a tag only matches stacks with the same tag (and metadata). */
    private static Ingredient fromStack(ItemStack stack) {
        // The empty braces create an anonymous subclass of IngredientNBT with no overrides. Stacks
        // whose func_77978_p is null go through Ingredient.func_193369_a instead.
        return stack.func_77978_p() != null ? new IngredientNBT(stack) {} : Ingredient.func_193369_a(stack);
    }

    // --- Smelting ---

    public EriRecipe input(Item item) {
        this.smeltInput = new ItemStack(item);
        return this;
    }

    public EriRecipe input(Block block) {
        this.smeltInput = new ItemStack(block);
        return this;
    }

    public EriRecipe input(ItemStack stack) {
        // Stored as passed, without a copy.
        this.smeltInput = stack;
        return this;
    }

    public EriRecipe xp(float xp) {
        this.smeltXp = xp;
        return this;
    }

    public EriRecipe cookTime(int ticks) {
        this.smeltTime = ticks;
        return this;
    }

    // --- Résultat ---

    public EriRecipe result(Item item, int count) {
        this.result = new ItemStack(item, count);
        return this;
    }

    public EriRecipe result(Item item) {
        return result(item, 1);
    }

    public EriRecipe result(Block block, int count) {
        this.result = new ItemStack(block, count);
        return this;
    }

    public EriRecipe result(Block block) {
        return result(block, 1);
    }

    public EriRecipe result(ItemStack stack) {
        this.result = stack;
        return this;
    }

    // --- Enregistrement ---

    /**
     * Enregistre la recette dans Forge.
     */
    public EriRecipe register() {
        // For example, shaped("mymod", "crystal_sword_recipe") gives mymod:crystal_sword_recipe.
        // The switch then picks the helper from the type fixed by the factory.
        ResourceLocation rl = new ResourceLocation(modId, name);

        switch (type) {
            case SHAPED:
                registerShaped(rl);
                break;
            case SHAPELESS:
                registerShapeless(rl);
                break;
            case SMELTING:
                registerSmelting();
                break;
        }

        // Logged for every type, even when registerSmelting skipped a recipe missing its input or
        // result.
        Reference.LOGGER.info("EriAPI - Registered recipe: {}:{} ({})", modId, name, type);
        return this;
    }

    private void registerShaped(ResourceLocation rl) {
        // Construction du tableau Object[] pour Forge
        Object[] params = buildShapedParams();
        GameRegistry.addShapedRecipe(rl, null, result, params);
    }

    /**
     * Produces the varargs form addShapedRecipe takes. For example, pattern("XXX","XSX","XXX")
     * with keys S and X gives "XXX","XSX","XXX",'S',stick,'X',crystal. The key pairs come in
     * HashMap order, not call order.
     */
    private Object[] buildShapedParams() {
        // Forge attend : row, row, row, 'key', ingredient, ...
        List<Object> params = new ArrayList<>();

        // Lignes du pattern
        for (String row : pattern) {
            params.add(row);
        }

        // Paires clé -> ingrédient
        for (Map.Entry<Character, Ingredient> entry : keys.entrySet()) {
            params.add(entry.getKey());
            ItemStack[] matching = entry.getValue().func_193365_a();
            if (matching.length > 0) {
                // The ingredient itself is passed, so its metadata and tag are kept.
                params.add(entry.getValue());
            }
        }

        return params.toArray();
    }

    private void registerShapeless(ResourceLocation rl) {
        // Ingredients are passed in the order they were added.
        GameRegistry.addShapelessRecipe(rl, null, result, ingredients.toArray(new Ingredient[0]));
    }

    private void registerSmelting() {
        // A smelting recipe without an input or a result is silently not added. smeltXp is 0.1
        // unless xp() was called.
        if (smeltInput != null && result != null) {
            GameRegistry.addSmelting(smeltInput, result, smeltXp);
        }
    }
}
