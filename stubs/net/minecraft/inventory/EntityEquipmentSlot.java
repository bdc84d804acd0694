// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.inventory;

/** The hands and armour slots of a living entity. */
public enum EntityEquipmentSlot {
    MAINHAND(Type.HAND, 0, 0, "mainhand"),
    OFFHAND(Type.HAND, 1, 5, "offhand"),
    FEET(Type.ARMOR, 0, 1, "feet"),
    LEGS(Type.ARMOR, 1, 2, "legs"),
    CHEST(Type.ARMOR, 2, 3, "chest"),
    HEAD(Type.ARMOR, 3, 4, "head");

    private final int index;

    EntityEquipmentSlot(Type slotType, int index, int slotIndex, String name) {
        this.index = index;
    }

    /** Index within its type: feet 0, legs 1, chest 2, head 3; main hand 0, off hand 1. */
    public int func_188454_b() { // getIndex
        return index;
    }

    public enum Type { HAND, ARMOR }
}
