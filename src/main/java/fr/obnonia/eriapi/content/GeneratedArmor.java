/*
 * Armor item built from an ItemDefinition. fromDefinition picks the slot, creates a new Forge
 * armor material from the definition's protection, toughness and name, then constructs the item
 * with that material. The constructor applies the registry name, the modId.registryName string and
 * the creative tab. The overrides then read the same definition on each call for tooltip lines,
 * glow and rarity, and for potion effects renewed during armor ticks.
 */
package fr.obnonia.eriapi.content;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.EnumRarity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;
import net.minecraftforge.common.util.EnumHelper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Item d'armure généré par EriAPI.
 */
public class GeneratedArmor extends ItemArmor {

    private final ItemDefinition def;

    private GeneratedArmor(ItemDefinition def, ArmorMaterial material, EntityEquipmentSlot slot) {
        super(material, 0, slot);
        this.def = def;
        this.setRegistryName(def.modId, def.registryName);
        this.func_77655_b(def.modId + "." + def.registryName);
        this.func_77637_a(def.creativeTab);
    }

    // --- Fabrique statique ---

    static Item fromDefinition(ItemDefinition def) {
        // A null armorSlot becomes CHEST here, which pairs with the all-slots array
        // getReductionArray builds for that case.
        EntityEquipmentSlot slot = toEquipmentSlot(def.armorSlot);

        // Crée un ArmorMaterial personnalisé via EnumHelper de Forge
        String matName = def.armorMaterialName != null
                ? def.armorMaterialName
                : def.modId + "_" + def.registryName;

        // For example, mymod with crystal_helmet and no material name gives matName
        // mymod_crystal_helmet and textureName mymod:mymod_crystal_helmet.
        String textureName = def.modId + ":" + matName;

        // EnumHelper adds a new ArmorMaterial constant on each call, so every armor item gets its
        // own material. Enchantability falls back to 9 unless toolEnchantability is above 0.
        ItemArmor.ArmorMaterial material = EnumHelper.addArmorMaterial(
                matName,
                textureName,
                15, // max damage multiplier
                getReductionArray(def.armorProtection, def.armorSlot), // feet/legs/chest/head
                def.toolEnchantability > 0 ? def.toolEnchantability : 9,
                SoundEvents.field_187725_r,
                def.armorToughness
        );

        return new GeneratedArmor(def, material, slot);
    }

    private static EntityEquipmentSlot toEquipmentSlot(ItemDefinition.ArmorSlot slot) {
        if (slot == null){
            return EntityEquipmentSlot.CHEST;
        }
        switch (slot) {
            case HEAD:  return EntityEquipmentSlot.HEAD;
            case CHEST: return EntityEquipmentSlot.CHEST;
            case LEGS:  return EntityEquipmentSlot.LEGS;
            case FEET:  return EntityEquipmentSlot.FEET;
            default:    return EntityEquipmentSlot.CHEST;
        }
    }

    /**
     * Only the entry for the item's own slot holds the protection; e.g. protection 6 on LEGS gives
     * {0, 6, 0, 0}. With a null slot all four entries get the value, and toEquipmentSlot places
     * the item in CHEST.
     */
    private static int[] getReductionArray(int protection, ItemDefinition.ArmorSlot slot) {
        // EnumHelper attend 4 valeurs : feet, legs, chest, head
        int[] reductions = new int[4];
        if (slot == null) {
            reductions = new int[]{protection, protection, protection, protection};
        } else {
            switch (slot) {
                case FEET:  reductions = new int[]{protection, 0, 0, 0}; break; // feet
                case LEGS:  reductions = new int[]{0, protection, 0, 0}; break; // legs
                case CHEST: reductions = new int[]{0, 0, protection, 0}; break; // chest
                case HEAD:  reductions = new int[]{0, 0, 0, protection}; break; // head
            }
        }
        return reductions;
    }

    // --- Tooltip ---

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
        // Only the definition's lines are added, with no call to the superclass, and each line
        // goes through GeneratedItem.parseColorCodes.
        for (String line : def.tooltipLines) {
            tooltip.add(GeneratedItem.parseColorCodes(line));
        }
    }

    // --- Glow ---

    @SideOnly(Side.CLIENT)
    @Override
    public boolean func_77636_d(ItemStack stack) {
        return def.glowing || super.func_77636_d(stack);
    }

    // --- Rareté ---

    @Override
    public EnumRarity func_77613_e(ItemStack stack) {
        // The same rarity is returned for every stack, whatever its contents.
        return def.rarity;
    }

    // --- Effets passifs de l'armure ---

    /**
     * Appelé à chaque tick quand le joueur porte cette armure.
     * Applique les effets de potion définis.
     */
    @Override
    public void onArmorTick(World world, EntityPlayer player, ItemStack stack) {
        // The whole loop is skipped when field_72995_K is true or the definition has no armor
        // effects.
        if (!world.field_72995_K && !def.armorEffects.isEmpty()) {
            for (ItemDefinition.ArmorEffect ae : def.armorEffects) {
                PotionEffect existing = player.func_70660_b(ae.effect.func_188419_a());
                // On réapplique seulement si l'effet est absent ou sur le point d'expirer
                if (existing == null || existing.func_76459_b() <= 40) {
                    // The new effect lasts 80 ticks and is renewed once 40 or fewer remain, so it
                    // is reapplied about every 40 ticks rather than on every tick. The two
                    // booleans make it ambient and hide its particles.
                    player.func_70690_d(new PotionEffect(
                            ae.effect.func_188419_a(), 80, ae.effect.func_76458_c(), true, false
                    ));
                }
            }
        }
    }
}
