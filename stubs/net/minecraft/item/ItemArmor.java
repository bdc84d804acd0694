// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.SoundEvent;

/** A piece of armour for one slot, made of an ArmorMaterial. */
public class ItemArmor extends Item {
    private static final int[] MAX_DAMAGE_ARRAY = new int[] {13, 15, 16, 11}; // feet, legs, chest, head

    public final EntityEquipmentSlot field_77881_a; // armorType

    public ItemArmor(ArmorMaterial material, int renderIndex, EntityEquipmentSlot slot) {
        this.field_77881_a = slot;
        func_77656_e(material.func_78046_a(slot));
        this.field_77777_bU = 1;
        func_77637_a(CreativeTabs.field_78037_j);
    }

    public EntityEquipmentSlot func_185083_B_() { // getEquipmentSlot
        return field_77881_a;
    }

    /**
     * An armour material. A plain class rather than an enum so that EnumHelper.addArmorMaterial
     * can add new ones at run time.
     */
    public static final class ArmorMaterial {
        private final int maxDamageFactor;

        /** Makes a new material (EnumHelper.addArmorMaterial calls this). */
        public ArmorMaterial(String enumName, String textureName, int durability, int[] reductionAmounts,
                             int enchantability, SoundEvent soundOnEquip, float toughness) {
            // Only durability is kept here, unlike vanilla, which also keeps reductions,
            // toughness, enchantability and sound.
            this.maxDamageFactor = durability;
        }

        public int func_78046_a(EntityEquipmentSlot slot) { // getDurability
            return MAX_DAMAGE_ARRAY[slot.func_188454_b()] * maxDamageFactor;
        }
    }
}
