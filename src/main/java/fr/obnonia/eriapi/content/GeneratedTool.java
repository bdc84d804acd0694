/*
 * Builds tool items from an ItemDefinition. The factory sends SWORD to the nested GeneratedSword.
 * For other types it registers a ToolMaterial named modId_registryName through EnumHelper, keeping
 * IRON if that throws. It then builds a GeneratedTool whose effective-block set depends on the
 * tool type. Harvesting is decided by the block's material for each tool type, and dig speed is
 * def.toolSpeed on harvestable blocks. Tooltip lines and glint come from the definition, and the
 * sword subclass repeats that same logic.
 */
package fr.obnonia.eriapi.content;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.item.ItemTool;
import net.minecraft.world.World;
import net.minecraftforge.common.util.EnumHelper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Tool runtime généré depuis un {@link ItemDefinition}.
 * Utilise ItemTool pour pickaxe/axe/shovel, ItemSword pour les épées.
 */
public class GeneratedTool extends ItemTool {

    // ── Ensembles de blocs effectifs par type d'outil ─────────────────────

    private static final Set<Block> PICKAXE_BLOCKS = ImmutableSet.of(
        Blocks.field_150347_e, Blocks.field_150348_b, Blocks.field_150352_o,
        Blocks.field_150366_p, Blocks.field_150365_q, Blocks.field_150482_ag,
        Blocks.field_150369_x, Blocks.field_150450_ax, Blocks.field_150439_ay,
        Blocks.field_150412_bA, Blocks.field_150449_bY, Blocks.field_150343_Z,
        Blocks.field_150340_R, Blocks.field_150339_S, Blocks.field_150484_ah,
        Blocks.field_150368_y, Blocks.field_150475_bE, Blocks.field_150451_bX,
        Blocks.field_150322_A, Blocks.field_180395_cM, Blocks.field_150424_aL,
        Blocks.field_150432_aD, Blocks.field_150403_cj, Blocks.field_150377_bs,
        Blocks.field_180397_cI, Blocks.field_185767_cT, Blocks.field_150341_Y,
        Blocks.field_150417_aV, Blocks.field_150336_V, Blocks.field_150385_bj,
        Blocks.field_189879_dh, Blocks.field_150411_aY, Blocks.field_150467_bQ,
        Blocks.field_150454_av, Blocks.field_180400_cw
    );

    /**
     * AXE's effective-block set, handed to the ItemTool constructor.
     */
    private static final Set<Block> AXE_BLOCKS = ImmutableSet.of(
        Blocks.field_150344_f, Blocks.field_150342_X, Blocks.field_150364_r,
        Blocks.field_150363_s, Blocks.field_150486_ae, Blocks.field_150462_ai,
        Blocks.field_150423_aK, Blocks.field_150428_aP, Blocks.field_150440_ba,
        Blocks.field_150468_ap, Blocks.field_150471_bO, Blocks.field_150452_aw
    );

    /**
     * SHOVEL's effective-block set, handed to the ItemTool constructor.
     */
    private static final Set<Block> SHOVEL_BLOCKS = ImmutableSet.of(
        Blocks.field_150435_aG, Blocks.field_150346_d, Blocks.field_150458_ak,
        Blocks.field_150349_c, Blocks.field_150351_n, Blocks.field_150391_bh,
        Blocks.field_150354_m, Blocks.field_150433_aE, Blocks.field_150431_aC,
        Blocks.field_150425_aM, Blocks.field_185774_da
    );

    /**
     * A null type, SWORD or HOE gets a fresh empty mutable set. The three named types share their
     * immutable static sets.
     */
    private static Set<Block> getEffectiveBlocks(ItemDefinition.ToolType type) {
        if (type == null) return Sets.newHashSet();
        switch (type) {
            case PICKAXE: return PICKAXE_BLOCKS;
            case AXE:     return AXE_BLOCKS;
            case SHOVEL:  return SHOVEL_BLOCKS;
            default:      return Sets.newHashSet();
        }
    }

    private final ItemDefinition def;

    /**
     * The constructor is private and is reached only through fromDefinition. Because of that,
     * def.toolType is never SWORD here.
     */
    private GeneratedTool(ItemDefinition def, Item.ToolMaterial material) {
        // ItemTool adds the material's attack damage to the first argument, so subtracting it
        // first leaves def.toolDamage as the total. With the IRON fallback (2.0) and toolDamage 6,
        // the call passes 4, and the total is 6 again.
        super(
            def.toolDamage - material.func_78000_c(),
            def.attackSpeed,
            material,
            getEffectiveBlocks(def.toolType)
        );
        this.def = def;

        setRegistryName(def.modId, def.registryName);
        func_77655_b(def.modId + "." + def.registryName);
        func_77637_a(def.creativeTab);

        // Déclaration du harvest level Forge pour la classe d'outil
        if (def.toolType != null) {
            // The enum name is lower-cased for Forge's tool class: PICKAXE becomes "pickaxe" and
            // HOE becomes "hoe". The level is def.toolHarvestLevel, the same value given to the
            // material.
            String toolClass = def.toolType.name().toLowerCase();
            setHarvestLevel(toolClass, def.toolHarvestLevel);
        }
    }

    // ── Fabrique statique ─────────────────────────────────────────────────

    static net.minecraft.item.Item fromDefinition(ItemDefinition def) {
        // Swords are checked first because they extend ItemSword and never use the ToolMaterial
        // fallback below.
        if (def.toolType == ItemDefinition.ToolType.SWORD) {
            return new GeneratedSword(def);
        }

        // Créer un ToolMaterial inline depuis la définition
        Item.ToolMaterial mat = net.minecraft.item.Item.ToolMaterial.IRON;
        // If registration throws, the exception is discarded and mat stays IRON. The tool then
        // uses IRON's durability and enchantability instead of the definition's values.
        try {
            mat = net.minecraftforge.common.util.EnumHelper.addToolMaterial(
                def.modId + "_" + def.registryName,
                def.toolHarvestLevel,
                def.toolDurability,
                def.toolSpeed,
                def.toolDamage,
                def.toolEnchantability
            );
        } catch (Exception e) {
            // Fallback : utiliser un matériau existant
        }

        return new GeneratedTool(def, mat);
    }

    // ── Surcharge de la logique de minage ────────────────────────────────

    /**
     * L'outil peut récolter un bloc selon le matériau de celui-ci
     * et le type d'outil défini.
     */
    @Override
    public boolean func_150897_b(net.minecraft.block.state.IBlockState state) {
        // A tool without a type falls back entirely to ItemTool's harvest check.
        if (this.def.toolType == null) return super.func_150897_b(state);

        // Only the listed materials count for each type. The block's own harvest level is not
        // compared here, so a PICKAXE harvests any block of those three materials.
        Material mat = state.func_185904_a();
        switch (def.toolType) {
            case PICKAXE:
                return mat == Material.field_151576_e
                    || mat == Material.field_151573_f
                    || mat == Material.field_151574_g;
            case AXE:
                return mat == Material.field_151575_d
                    || mat == Material.field_151585_k
                    || mat == Material.field_151582_l;
            case SHOVEL:
                return mat == Material.field_151578_c
                    || mat == Material.field_151577_b
                    || mat == Material.field_151595_p
                    || mat == Material.field_151597_y
                    || mat == Material.field_151571_B;
            // HOE reaches this branch and keeps the ItemTool behaviour.
            default:
                return super.func_150897_b(state);
        }
    }

    @Override
    public float func_150893_a(ItemStack stack,
                                net.minecraft.block.state.IBlockState state) {
        // Speed follows the material-based harvest check above rather than the effective-block
        // set. Any harvestable block digs at def.toolSpeed, and every other block digs at 1.0.
        if (this.func_150897_b(state)) {
            return def.toolSpeed;
        }
        return 1.0F;
    }

    // ── Tooltip ───────────────────────────────────────────────────────────

    @net.minecraftforge.fml.relauncher.SideOnly(
        net.minecraftforge.fml.relauncher.Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world,
                              List<String> tooltip, ITooltipFlag flag) {
        // Each definition line is run through GeneratedItem.parseColorCodes, in order, and
        // appended after the tooltip lines already present.
        for (String line : def.tooltipLines) {
            tooltip.add(GeneratedItem.parseColorCodes(line));
        }
    }

    @Override
    @net.minecraftforge.fml.relauncher.SideOnly(
        net.minecraftforge.fml.relauncher.Side.CLIENT)
    public boolean func_77636_d(ItemStack stack) {
        // Setting glowing forces the glint. Otherwise the ItemTool default decides.
        return def.glowing || super.func_77636_d(stack);
    }

    // ── Sous-classe Sword ────────────────────────────────────────────────

    static class GeneratedSword extends ItemSword {

        private final ItemDefinition def;

        GeneratedSword(ItemDefinition def) {
            // The material is built inside the super call, so it has to come from a static helper.
            super(createSwordMaterial(def));
            this.def = def;

            setRegistryName(def.modId, def.registryName);
            func_77655_b(def.modId + "." + def.registryName);
            func_77637_a(def.creativeTab);
        }

        /**
         * The sword takes attack damage from this material, so def.toolDamage enters through
         * addToolMaterial. Unlike the tool path, there is no try/catch here, so an exception
         * reaches the caller of fromDefinition.
         */
        private static Item.ToolMaterial createSwordMaterial(ItemDefinition def) {
            return net.minecraftforge.common.util.EnumHelper.addToolMaterial(
                def.modId + "_" + def.registryName,
                def.toolHarvestLevel,
                def.toolDurability,
                def.toolSpeed,
                def.toolDamage,
                def.toolEnchantability
            );
        }

        @net.minecraftforge.fml.relauncher.SideOnly(
            net.minecraftforge.fml.relauncher.Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack stack, @Nullable World world,
                                  List<String> tooltip, ITooltipFlag flag) {
            // Same tooltip handling as the tool: each line is colour-parsed and appended.
            for (String line : def.tooltipLines) {
                tooltip.add(GeneratedItem.parseColorCodes(line));
            }
        }

        @Override
        @net.minecraftforge.fml.relauncher.SideOnly(
            net.minecraftforge.fml.relauncher.Side.CLIENT)
        public boolean func_77636_d(ItemStack stack) {
            // Setting glowing forces the glint. Otherwise the ItemSword default decides.
            return def.glowing || super.func_77636_d(stack);
        }
    }
}
