// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.SoundEvents;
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
     * can add new ones at run time; name() and values() behave as an enum's do.
     */
    public static final class ArmorMaterial {
        private static final List<ArmorMaterial> VALUES = new ArrayList<ArmorMaterial>();

        public static final ArmorMaterial LEATHER = new ArmorMaterial("LEATHER", "leather", 5,
                new int[] {1, 2, 3, 1}, 15, SoundEvents.field_187728_s, 0.0F);
        public static final ArmorMaterial CHAIN = new ArmorMaterial("CHAIN", "chainmail", 15,
                new int[] {1, 4, 5, 2}, 12, SoundEvents.field_187713_n, 0.0F);
        public static final ArmorMaterial IRON = new ArmorMaterial("IRON", "iron", 15,
                new int[] {2, 5, 6, 2}, 9, SoundEvents.field_187725_r, 0.0F);
        public static final ArmorMaterial GOLD = new ArmorMaterial("GOLD", "gold", 7,
                new int[] {1, 3, 5, 2}, 25, SoundEvents.field_187722_q, 0.0F);
        public static final ArmorMaterial DIAMOND = new ArmorMaterial("DIAMOND", "diamond", 33,
                new int[] {3, 6, 8, 3}, 10, SoundEvents.field_187716_o, 2.0F);

        private final String enumName;
        private final String name;
        private final int maxDamageFactor;
        private final int[] damageReductionAmountArray;
        private final int enchantability;
        private final float toughness;

        /** Makes and records a new material (EnumHelper.addArmorMaterial calls this). */
        public ArmorMaterial(String enumName, String textureName, int durability, int[] reductionAmounts,
                             int enchantability, SoundEvent soundOnEquip, float toughness) {
            this.enumName = enumName;
            this.name = textureName;
            this.maxDamageFactor = durability;
            this.damageReductionAmountArray = reductionAmounts.clone();
            this.enchantability = enchantability;
            this.toughness = toughness;
            synchronized (VALUES) {
                VALUES.add(this);
            }
        }

        public static ArmorMaterial[] values() {
            synchronized (VALUES) {
                return VALUES.toArray(new ArmorMaterial[0]);
            }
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
