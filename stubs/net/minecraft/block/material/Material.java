// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.block.material;

/** What a block is made of. Only the materials the code and the vanilla blocks here use. */
public class Material {
    public static final Material field_151579_a = new Material("air");          // AIR
    public static final Material field_151577_b = new Material("grass");         // GRASS
    public static final Material field_151578_c = new Material("ground");        // GROUND
    public static final Material field_151575_d = new Material("wood");          // WOOD
    public static final Material field_151576_e = new Material("rock");          // ROCK
    public static final Material field_151573_f = new Material("iron");          // IRON
    public static final Material field_151574_g = new Material("anvil");         // ANVIL
    public static final Material field_151585_k = new Material("plants");       // PLANTS
    public static final Material field_151582_l = new Material("vine");         // VINE
    public static final Material field_151594_q = new Material("circuits");     // CIRCUITS
    public static final Material field_151595_p = new Material("sand");          // SAND
    public static final Material field_151588_w = new Material("ice");           // ICE
    public static final Material field_151598_x = new Material("packed_ice");    // PACKED_ICE
    public static final Material field_151597_y = new Material("snow");         // SNOW
    public static final Material field_151596_z = new Material("crafted_snow");  // CRAFTED_SNOW
    public static final Material field_151571_B = new Material("clay");          // CLAY
    public static final Material field_151572_C = new Material("gourd");         // GOURD

    /**
     * The name is dropped; vanilla takes a MapColor and answers isSolid, isLiquid and the like.
     */
    public Material(String name) {
    }
}
