// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.SoundEvent;

/** A piece of armour for one slot, made of an ArmorMaterial. */
public class ItemArmor extends Item {
    private static final int[] MAX_DAMAGE_ARRAY = new int[] {13, 15, 16, 11}; // feet, legs, chest, head

    public final EntityEquipmentSlot field_77881_a; // armorType
    public final int field_77879_b; // damageReduceAmount
    public final float field_189415_e; // toughness
    public final int field_77880_c; // renderIndex
    private final ArmorMaterial field_77878_bZ; // material

    public ItemArmor(ArmorMaterial material, int renderIndex, EntityEquipmentSlot slot) {
        this.field_77878_bZ = material;
        this.field_77881_a = slot;
        this.field_77880_c = renderIndex;
        this.field_77879_b = material.func_78044_b(slot);
        this.field_189415_e = material.func_189416_e();
        func_77656_e(material.func_78046_a(slot));
        this.field_77777_bU = 1;
        func_77637_a(CreativeTabs.field_78037_j);
    }

    public EntityEquipmentSlot func_185083_B_() { // getEquipmentSlot
        return field_77881_a;
    }

    @Override
    public int func_77619_b() { // getItemEnchantability
        return field_77878_bZ.func_78045_a();
    }

    /**
     * An armour material. A plain class rather than an enum so that EnumHelper.addArmorMaterial
     * can add new ones at run time; name() behaves as an enum's does.
     */
    public static final class ArmorMaterial {
        private final String enumName;
        private final String name;
        private final int maxDamageFactor;
        private final int[] damageReductionAmountArray;
        private final int enchantability;
        private final float toughness;

        /** Makes a new material (EnumHelper.addArmorMaterial calls this). */
        public ArmorMaterial(String enumName, String textureName, int durability, int[] reductionAmounts,
                             int enchantability, SoundEvent soundOnEquip, float toughness) {
            this.enumName = enumName;
            this.name = textureName;
            this.maxDamageFactor = durability;
            this.damageReductionAmountArray = reductionAmounts.clone();
            this.enchantability = enchantability;
            this.toughness = toughness;
        }

        public String name() {
            return enumName;
        }

        public int func_78046_a(EntityEquipmentSlot slot) { // getDurability
            return MAX_DAMAGE_ARRAY[slot.func_188454_b()] * maxDamageFactor;
        }

        public int func_78044_b(EntityEquipmentSlot slot) { // getDamageReductionAmount
            return damageReductionAmountArray[slot.func_188454_b()];
        }

        public int func_78045_a() { // getEnchantability
            return enchantability;
        }

        public float func_189416_e() { // getToughness
            return toughness;
        }

        @Override
        public String toString() {
            return enumName;
        }
    }
}
