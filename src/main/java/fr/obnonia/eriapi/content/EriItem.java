/*
 * Fluent builder for one ItemDefinition that ContentRegistry later turns into an item. General
 * setters write straight into the definition. food, tool and armor each set a mode flag and return
 * a sub-builder that writes into that same definition; its done method returns the original
 * EriItem so the chain continues. Nothing is copied: this builder, the sub-builders and, after
 * register, ContentRegistry all hold one definition object. The mode flags are independent, so
 * calling tool() and armor() on one builder leaves both set.
 */
package fr.obnonia.eriapi.content;

import java.util.function.Consumer;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.EnumRarity;
import net.minecraft.potion.PotionEffect;

/**
 * API fluide pour définir un item personnalisé.
 *
 * Exemple :
 * <pre>
 * EriItem.create("mymod", "crystal_sword")
 *     .tooltip("§bTranchant", "§7Forgé dans les abysses")
 *     .tool()
 *         .damage(7.5f)
 *         .durability(1500)
 *     .done()
 *     .glowing(true)
 *     .register();
 * </pre>
 */
public class EriItem {

    private final ItemDefinition def = new ItemDefinition();

    private EriItem(String modId, String registryName) {
        def.modId = modId;
        def.registryName = registryName;
    }

    public static EriItem create(String modId, String registryName) {
        return new EriItem(modId, registryName);
    }

    // --- Propriétés générales ---

    public EriItem maxStackSize(int size) {
        def.maxStackSize = size;
        return this;
    }

    public EriItem maxDamage(int damage) {
        def.maxDamage = damage;
        return this;
    }

    public EriItem rarity(EnumRarity rarity) {
        def.rarity = rarity;
        return this;
    }

    public EriItem creativeTab(CreativeTabs tab) {
        def.creativeTab = tab;
        return this;
    }

    public EriItem glowing(boolean glow) {
        def.glowing = glow;
        return this;
    }

    /**
     * Lines are appended, so several calls add up in call order, and a call with no arguments adds
     * nothing. GeneratedArmor passes each line through GeneratedItem.parseColorCodes before
     * showing it.
     */
    public EriItem tooltip(String... lines) {
        for (String line : lines) {
            def.tooltipLines.add(line);
        }
        return this;
    }

    public EriItem onRightClick(Consumer<ItemActionContext> handler) {
        def.onRightClick = handler;
        return this;
    }

    public EriItem onLeftClick(Consumer<ItemActionContext> handler) {
        def.onLeftClick = handler;
        return this;
    }

    // --- Mode nourriture ---

    public FoodBuilder food() {
        // The flag is set even if no FoodBuilder setter is called afterwards, which leaves the
        // food fields at their ItemDefinition defaults.
        def.isFood = true;
        return new FoodBuilder(this, def);
    }

    // --- Mode outil ---

    public ToolBuilder tool() {
        def.isTool = true;
        return new ToolBuilder(this, def);
    }

    // --- Mode armure ---

    public ArmorBuilder armor() {
        def.isArmor = true;
        return new ArmorBuilder(this, def);
    }

    // --- Enregistrement ---

    /** Enregistre l'item dans le registre EriAPI. */
    public EriItem register() {
        // The definition is stored by reference and read only when the item registry event fires.
        // Calling register twice therefore registers it twice.
        ContentRegistry.getInstance().registerItem(def);
        return this;
    }

    ItemDefinition getDefinition() { return def; }

    // ---  Sous-builder : Nourriture  ---

    public static class FoodBuilder {
        private final EriItem parent;
        private final ItemDefinition def;

        FoodBuilder(EriItem parent, ItemDefinition def) {
            this.parent = parent;
            this.def = def;
        }

        public FoodBuilder hunger(int hunger) { def.hunger = hunger; return this; }
        public FoodBuilder saturation(float saturation) { def.saturation = saturation; return this; }
        public FoodBuilder alwaysEdible(boolean always) { def.alwaysEdible = always; return this; }
        public FoodBuilder wolfFood(boolean wolf) { def.wolfFood = wolf; return this; }

        /**
         * Each call adds one entry, so effects accumulate in call order; the probability is stored
         * exactly as given.
         */
        public FoodBuilder effect(PotionEffect effect, float probability) {
            def.foodEffects.add(new ItemDefinition.FoodEffect(effect, probability));
            return this;
        }

        public EriItem done() { return parent; }
    }

    // --- Sous-builder : Outil ---

    public static class ToolBuilder {
        private final EriItem parent;
        private final ItemDefinition def;

        ToolBuilder(EriItem parent, ItemDefinition def) {
            this.parent = parent;
            this.def = def;
        }

        public ToolBuilder type(ItemDefinition.ToolType type) { def.toolType = type; return this; }
        public ToolBuilder speed(float speed) { def.toolSpeed = speed; return this; }
        public ToolBuilder attackSpeed(float attackSpeed) { def.attackSpeed = attackSpeed; return this; }
        public ToolBuilder damage(float damage) { def.toolDamage = damage; return this; }
        public ToolBuilder durability(int durability) { def.toolDurability = durability; return this; }
        /**
         * GeneratedArmor also reads this value as the armor material's enchantability, so an armor
         * item can set it through tool(). When it is 0 or below, the armor uses 9.
         */
        public ToolBuilder enchantability(int enchantability) { def.toolEnchantability = enchantability; return this; }
        public ToolBuilder harvestLevel(int level) { def.toolHarvestLevel = level; return this; }

        public EriItem done() { return parent; }
    }

    // --- Sous-builder : Armure ---

    public static class ArmorBuilder {
        private final EriItem parent;
        private final ItemDefinition def;

        ArmorBuilder(EriItem parent, ItemDefinition def) {
            this.parent = parent;
            this.def = def;
        }

        public ArmorBuilder slot(ItemDefinition.ArmorSlot slot) { def.armorSlot = slot; return this; }
        public ArmorBuilder protection(int protection) { def.armorProtection = protection; return this; }
        public ArmorBuilder toughness(float toughness) { def.armorToughness = toughness; return this; }
        /**
         * GeneratedArmor uses this as the material name and, prefixed with "modId:", as the
         * texture name. When unset, it falls back to modId_registryName.
         */
        public ArmorBuilder materialName(String name) { def.armorMaterialName = name; return this; }

        /**
         * Only the effect is kept; GeneratedArmor renews it during armor ticks while the piece is
         * worn.
         */
        public ArmorBuilder effect(PotionEffect effect) {
            def.armorEffects.add(new ItemDefinition.ArmorEffect(effect));
            return this;
        }

        public EriItem done() { return parent; }
    }
}
