// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.creativetab;

/** A tab of the creative inventory (the stand-in keeps neither its label nor its icon). */
public class CreativeTabs {
    public static final CreativeTabs field_78030_b = new CreativeTabs("buildingBlocks"); // BUILDING_BLOCKS
    public static final CreativeTabs field_78039_h = new CreativeTabs("food"); // FOOD
    public static final CreativeTabs field_78040_i = new CreativeTabs("tools"); // TOOLS
    public static final CreativeTabs field_78037_j = new CreativeTabs("combat"); // COMBAT
    public static final CreativeTabs field_78035_l = new CreativeTabs("materials"); // MATERIALS
    public static final CreativeTabs field_78026_f = new CreativeTabs("misc"); // MISC

    public CreativeTabs(String label) {
    }
}
