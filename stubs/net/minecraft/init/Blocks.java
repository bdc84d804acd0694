// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.ResourceLocation;

/** The vanilla blocks the code names, registered as minecraft:<name> with an ItemBlock each. */
public class Blocks {
    public static final Block field_150350_a = reg("air", Material.field_151579_a, null); // AIR
    public static final Block field_150348_b = reg("stone", Material.field_151576_e, "pickaxe"); // STONE
    public static final Block field_150349_c = reg("grass", Material.field_151577_b, "shovel"); // GRASS
    public static final Block field_150346_d = reg("dirt", Material.field_151578_c, "shovel"); // DIRT
    public static final Block field_150347_e = reg("cobblestone", Material.field_151576_e, "pickaxe"); // COBBLESTONE
    public static final Block field_150344_f = reg("planks", Material.field_151575_d, "axe"); // PLANKS
    public static final Block field_150354_m = reg("sand", Material.field_151595_p, "shovel"); // SAND
    public static final Block field_150351_n = reg("gravel", Material.field_151595_p, "shovel"); // GRAVEL
    public static final Block field_150352_o = reg("gold_ore", Material.field_151576_e, "pickaxe"); // GOLD_ORE
    public static final Block field_150366_p = reg("iron_ore", Material.field_151576_e, "pickaxe"); // IRON_ORE
    public static final Block field_150365_q = reg("coal_ore", Material.field_151576_e, "pickaxe"); // COAL_ORE
    public static final Block field_150364_r = reg("log", Material.field_151575_d, "axe"); // LOG
    public static final Block field_150363_s = reg("log2", Material.field_151575_d, "axe"); // LOG2
    public static final Block field_150369_x = reg("lapis_ore", Material.field_151576_e, "pickaxe"); // LAPIS_ORE
    public static final Block field_150368_y = reg("lapis_block", Material.field_151573_f, "pickaxe"); // LAPIS_BLOCK
    public static final Block field_150322_A = reg("sandstone", Material.field_151576_e, "pickaxe"); // SANDSTONE
    public static final Block field_150340_R = reg("gold_block", Material.field_151573_f, "pickaxe"); // GOLD_BLOCK
    public static final Block field_150339_S = reg("iron_block", Material.field_151573_f, "pickaxe"); // IRON_BLOCK
    public static final Block field_150336_V = reg("brick_block", Material.field_151576_e, "pickaxe"); // BRICK_BLOCK
    public static final Block field_150342_X = reg("bookshelf", Material.field_151575_d, "axe"); // BOOKSHELF
    public static final Block field_150341_Y = reg("mossy_cobblestone", Material.field_151576_e, "pickaxe"); // MOSSY_COBBLESTONE
    public static final Block field_150343_Z = reg("obsidian", Material.field_151576_e, "pickaxe"); // OBSIDIAN
    public static final Block field_150486_ae = reg("chest", Material.field_151575_d, "axe"); // CHEST
    public static final Block field_150482_ag = reg("diamond_ore", Material.field_151576_e, "pickaxe"); // DIAMOND_ORE
    public static final Block field_150484_ah = reg("diamond_block", Material.field_151573_f, "pickaxe"); // DIAMOND_BLOCK
    public static final Block field_150462_ai = reg("crafting_table", Material.field_151575_d, "axe"); // CRAFTING_TABLE
    public static final Block field_150458_ak = reg("farmland", Material.field_151578_c, "shovel"); // FARMLAND
    public static final Block field_150468_ap = reg("ladder", Material.field_151594_q, "axe"); // LADDER
    public static final Block field_150454_av = reg("iron_door", Material.field_151573_f, "pickaxe"); // IRON_DOOR
    public static final Block field_150452_aw = reg("wooden_pressure_plate", Material.field_151575_d, "axe"); // WOODEN_PRESSURE_PLATE
    public static final Block field_150450_ax = reg("redstone_ore", Material.field_151576_e, "pickaxe"); // REDSTONE_ORE
    public static final Block field_150439_ay = reg("lit_redstone_ore", Material.field_151576_e, "pickaxe"); // LIT_REDSTONE_ORE
    public static final Block field_150431_aC = reg("snow_layer", Material.field_151597_y, "shovel"); // SNOW_LAYER
    public static final Block field_150432_aD = reg("ice", Material.field_151588_w, "pickaxe"); // ICE
    public static final Block field_150433_aE = reg("snow", Material.field_151596_z, "shovel"); // SNOW
    public static final Block field_150435_aG = reg("clay", Material.field_151571_B, "shovel"); // CLAY
    public static final Block field_150423_aK = reg("pumpkin", Material.field_151572_C, "axe"); // PUMPKIN
    public static final Block field_150424_aL = reg("netherrack", Material.field_151576_e, "pickaxe"); // NETHERRACK
    public static final Block field_150425_aM = reg("soul_sand", Material.field_151595_p, "shovel"); // SOUL_SAND
    public static final Block field_150428_aP = reg("lit_pumpkin", Material.field_151572_C, "axe"); // LIT_PUMPKIN
    public static final Block field_150417_aV = reg("stonebrick", Material.field_151576_e, "pickaxe"); // STONEBRICK
    public static final Block field_150411_aY = reg("iron_bars", Material.field_151573_f, "pickaxe"); // IRON_BARS
    public static final Block field_150440_ba = reg("melon_block", Material.field_151572_C, "axe"); // MELON_BLOCK
    public static final Block field_150391_bh = reg("mycelium", Material.field_151577_b, "shovel"); // MYCELIUM
    public static final Block field_150385_bj = reg("nether_brick", Material.field_151576_e, "pickaxe"); // NETHER_BRICK
    public static final Block field_150377_bs = reg("end_stone", Material.field_151576_e, "pickaxe"); // END_STONE
    public static final Block field_150412_bA = reg("emerald_ore", Material.field_151576_e, "pickaxe"); // EMERALD_ORE
    public static final Block field_150475_bE = reg("emerald_block", Material.field_151573_f, "pickaxe"); // EMERALD_BLOCK
    public static final Block field_150471_bO = reg("wooden_button", Material.field_151594_q, "axe"); // WOODEN_BUTTON
    public static final Block field_150467_bQ = reg("anvil", Material.field_151574_g, "pickaxe"); // ANVIL
    public static final Block field_150451_bX = reg("redstone_block", Material.field_151573_f, "pickaxe"); // REDSTONE_BLOCK
    public static final Block field_150449_bY = reg("quartz_ore", Material.field_151576_e, "pickaxe"); // QUARTZ_ORE
    public static final Block field_150403_cj = reg("packed_ice", Material.field_151598_x, "pickaxe"); // PACKED_ICE
    public static final Block field_180397_cI = reg("prismarine", Material.field_151576_e, "pickaxe"); // PRISMARINE
    public static final Block field_180400_cw = reg("iron_trapdoor", Material.field_151573_f, "pickaxe"); // IRON_TRAPDOOR
    public static final Block field_180395_cM = reg("red_sandstone", Material.field_151576_e, "pickaxe"); // RED_SANDSTONE
    public static final Block field_185767_cT = reg("purpur_block", Material.field_151576_e, "pickaxe"); // PURPUR_BLOCK
    public static final Block field_185774_da = reg("grass_path", Material.field_151578_c, "shovel"); // GRASS_PATH
    public static final Block field_189879_dh = reg("magma", Material.field_151576_e, "pickaxe"); // MAGMA

    static {
        // Each vanilla block but air gets its ItemBlock under the same name, as the game does.
        for (Block block : Block.field_149771_c) {
            if (block != field_150350_a) {
                // Here each block gets a plain ItemBlock, including lit_redstone_ore, which has no
                // item in the game, and iron_door, whose game item is a door item rather than an
                // ItemBlock.
                Item item = new ItemBlock(block).setRegistryName(block.getRegistryName());
                Item.field_150901_e.func_82595_a(block.getRegistryName(), item);
            }
        }
    }

    private static Block reg(String name, Material material, String tool) {
        // A plain Block with no hardness, resistance or sound, where the game builds most of these
        // as their own Block subclasses with variants and behaviour.
        Block block = new Block(material);
        block.setRegistryName("minecraft", name);
        // The unlocalized name is the registry name here, while the game gives some blocks other
        // ones, such as "wood" for planks.
        block.func_149663_c(name);
        // Every block with a tool gets harvest level 0 in this stub, whereas the game needs higher
        // levels for some, such as iron ore (1), diamond ore (2) and obsidian (3).
        if (tool != null) block.setHarvestLevel(tool, 0);
        Block.field_149771_c.func_82595_a(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
