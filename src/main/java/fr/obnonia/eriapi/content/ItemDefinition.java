/*
 * Holds an item's settings as package-private fields that the Generated* classes in this package
 * read directly. The fields are grouped by identity, general stats, food, tool and armor, and most
 * carry a default value. Food effects and armor effects are nested immutable holders, and ToolType
 * and ArmorSlot are enums.
 */
package fr.obnonia.eriapi.content;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.EnumRarity;
import net.minecraft.potion.PotionEffect;

/**
 * Définition déclarative d'un item custom.
 *
 * <p>Un {@code ItemDefinition} regroupe les informations d'un item :
 * stack size, durabilité, tooltip, food stats, tool stats,
 * armor stats, callbacks d'interaction…
 */
public class ItemDefinition {

    // ── Identité ─────────────────────────────────────────────────────────
    String registryName;
    /**
     * modId is used three ways: with registryName for the registry name, as "modId.registryName"
     * for the translation key, and as "modId_registryName" for the tool material name.
     */
    String modId;
    String texturePath;

    // ── Stats générales ───────────────────────────────────────────────────
    int maxStackSize = 64;
    int maxDamage    = 0;
    EnumRarity rarity = EnumRarity.COMMON;
    CreativeTabs creativeTab = CreativeTabs.field_78026_f; // field_78026_f = MISC
    /**
     * When true, glowing forces the enchantment glint. When false, the parent class decides.
     */
    boolean glowing  = false;

    // ── Tooltip ───────────────────────────────────────────────────────────
    final List<String> tooltipLines = new ArrayList<>();

    // ── Callbacks d'interaction ───────────────────────────────────────────
    Consumer<ItemActionContext> onRightClick;
    /**
     * GeneratedFood passes this definition and the swinging entity to GeneratedItem.onLeftClick on
     * every swing.
     */
    Consumer<ItemActionContext> onLeftClick;

    // ── Nourriture ────────────────────────────────────────────────────────
    boolean isFood        = false;
    int     hunger        = 0;
    float   saturation    = 0F;
    /**
     * alwaysEdible lets the food be eaten at full hunger. wolfFood is passed straight to the
     * ItemFood constructor.
     */
    boolean alwaysEdible  = false;
    boolean wolfFood      = false;
    /**
     * Effects are kept in insertion order, and each one is rolled separately after eating.
     */
    final List<FoodEffect> foodEffects = new ArrayList<>();

    // ── Outil ─────────────────────────────────────────────────────────────
    boolean isTool        = false;
    ToolType toolType;
    /**
     * toolSpeed is both the material's efficiency and the dig speed returned on harvestable
     * blocks.
     */
    float   toolSpeed     = 4.0F;
    /**
     * toolDamage is the total attack damage the tool ends with, since GeneratedTool subtracts the
     * material's damage before ItemTool adds it back.
     */
    float   toolDamage    = 0F;
    /**
     * attackSpeed is passed as-is to ItemTool as the attack speed modifier.
     */
    float   attackSpeed   = -2.8F;
    int     toolDurability= 250;
    int     toolEnchantability = 14;
    /**
     * toolHarvestLevel sets the material's harvest level and, for typed tools, the Forge harvest
     * level of that tool class.
     */
    int     toolHarvestLevel = 2;

    // ── Armure ────────────────────────────────────────────────────────────
    boolean isArmor       = false;
    ArmorSlot armorSlot;
    int     armorProtection = 0;
    float   armorToughness  = 0F;
    String  armorMaterialName;
    final List<ArmorEffect> armorEffects = new ArrayList<>();

    // ── Effets de nourriture ──────────────────────────────────────────────

    public static class FoodEffect {
        public final PotionEffect effect;
        /**
         * probability is compared with a roll in [0, 1), so 1 means always and 0 means never.
         */
        public final float probability;

        public FoodEffect(PotionEffect effect, float probability) {
            this.effect      = effect;
            this.probability = probability;
        }
    }

    // ── Effets d'armure ───────────────────────────────────────────────────

    public static class ArmorEffect {
        public final PotionEffect effect;
        public ArmorEffect(PotionEffect effect) { this.effect = effect; }
    }

    // ── Enums ─────────────────────────────────────────────────────────────

    public enum ToolType { PICKAXE, AXE, SHOVEL, SWORD, HOE }
    public enum ArmorSlot { HEAD, CHEST, LEGS, FEET }
}
