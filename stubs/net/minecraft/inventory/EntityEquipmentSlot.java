// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.inventory;

/** The armour slots of a living entity (the hand slots are left out here). */
public enum EntityEquipmentSlot {
    FEET(0),
    LEGS(1),
    CHEST(2),
    HEAD(3);

    private final int index;

    EntityEquipmentSlot(int index) {
        this.index = index;
    }

    /** Index within the armour slots: feet 0, legs 1, chest 2, head 3. */
    public int func_188454_b() { // getIndex
        return index;
    }
}
