// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

/** The vanilla sound events the code names, made as minecraft:<name>. */
public class SoundEvents {
    public static final SoundEvent field_187604_bf = reg("entity.experience_orb.pickup"); // ENTITY_EXPERIENCE_ORB_PICKUP
    public static final SoundEvent field_187679_dF = reg("block.note.bass"); // BLOCK_NOTE_BASS
    public static final SoundEvent field_187685_dH = reg("block.note.hat"); // BLOCK_NOTE_HAT
    public static final SoundEvent field_189107_dL = reg("block.note.pling"); // BLOCK_NOTE_PLING
    public static final SoundEvent field_187725_r = reg("item.armor.equip_iron"); // ITEM_ARMOR_EQUIP_IRON
    public static final SoundEvent field_187909_gi = reg("ui.button.click"); // UI_BUTTON_CLICK

    private static SoundEvent reg(String name) {
        // These are made but never registered, unlike vanilla, which looks each one up in the
        // sound registry.
        return new SoundEvent(new ResourceLocation("minecraft", name));
    }
}
