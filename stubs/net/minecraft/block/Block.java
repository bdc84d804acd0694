// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.block;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.World;

/** A kind of block: its registry name, physical properties and the hooks subclasses override. */
public class Block {
    /** Every block by name. */
    public static final RegistryNamespaced<ResourceLocation, Block> field_149771_c = // REGISTRY
            new RegistryNamespaced<ResourceLocation, Block>();

    static {
        // Reading a field loads the vanilla blocks and items (a stand-in for the game's bootstrap).
        Object air = Blocks.field_150350_a;
        air = Items.field_190931_a;
    }

    protected final Material field_149764_J; // blockMaterial
    protected final BlockStateContainer field_176227_L; // blockState
    protected boolean field_149787_q; // fullBlock
    protected int field_149786_r; // lightOpacity
    private IBlockState defaultState;
    public float field_149765_K = 0.6F; // slipperiness
    private CreativeTabs field_149772_a; // displayOnCreativeTab
    private String field_149770_b = ""; // unlocalizedName
    private ResourceLocation registryName;
    private String harvestTool;

    public Block(Material material) {
        this.field_149764_J = material;
        this.field_176227_L = new BlockStateContainer(this);
        this.defaultState = field_176227_L.func_177621_b();
        this.field_149787_q = func_149662_c(defaultState);
        this.field_149786_r = field_149787_q ? 255 : 0;
    }

    // ── registry name (Forge) ───────────────────────────────────────────

    public final Block setRegistryName(String name) {
        if (registryName != null) {
            throw new IllegalStateException("Attempted to set registry name with existing registry name! New: "
                    + name + " Old: " + registryName);
        }
        registryName = new ResourceLocation(name);
        return this;
    }

    public final Block setRegistryName(String modId, String name) {
        return setRegistryName(modId + ":" + name);
    }

    @Nullable
    public final ResourceLocation getRegistryName() {
        return registryName;
    }

    // ── properties ──────────────────────────────────────────────────────

    public Block func_149663_c(String name) { // setUnlocalizedName
        this.field_149770_b = name;
        return this;
    }

    public String func_149739_a() { // getUnlocalizedName
        return "tile." + field_149770_b;
    }

    // Hardness, resistance and light level are not kept: nothing here reads them.

    public Block func_149711_c(float hardness) { // setHardness
        return this;
    }

    public Block func_149752_b(float resistance) { // setResistance
        return this;
    }

    public Block func_149715_a(float value) { // setLightLevel
        return this;
    }

    /**
     * The sound type is dropped here, whereas Minecraft's setSoundType stores it on the block.
     */
    public Block func_149672_a(SoundType sound) { // setSoundType
        return this;
    }

    public Block func_149713_g(int opacity) { // setLightOpacity
        this.field_149786_r = opacity;
        return this;
    }

    public Block func_149647_a(CreativeTabs tab) { // setCreativeTab
        this.field_149772_a = tab;
        return this;
    }

    @Nullable
    public CreativeTabs func_149708_J() { // getCreativeTabToDisplayOn
        return field_149772_a;
    }

    public Material func_149688_o(IBlockState state) { // getMaterial
        return field_149764_J;
    }

    public final IBlockState func_176223_P() { // getDefaultState
        return defaultState;
    }

    // ── harvest (Forge) ─────────────────────────────────────────────────

    public void setHarvestLevel(String toolClass, int level) {
        // The level is ignored and one tool applies to every state, whereas Forge records both the
        // tool and the level for each state.
        this.harvestTool = toolClass;
    }

    @Nullable
    public String getHarvestTool(IBlockState state) {
        return harvestTool;
    }

    public boolean isToolEffective(String type, IBlockState state) {
        return type != null && type.equals(getHarvestTool(state));
    }

    // ── hooks subclasses override ───────────────────────────────────────

    public boolean func_149662_c(IBlockState state) { // isOpaqueCube
        return true;
    }

    public boolean func_149686_d(IBlockState state) { // isFullCube
        return true;
    }

    public Item func_180660_a(IBlockState state, Random rand, int fortune) { // getItemDropped
        return Item.func_150898_a(this);
    }

    public int func_149745_a(Random random) { // quantityDropped
        return 1;
    }

    protected boolean func_149700_E() { // canSilkHarvest
        return func_149686_d(func_176223_P()) && !hasTileEntity(func_176223_P());
    }

    public boolean hasTileEntity(IBlockState state) {
        return false;
    }

    @Nullable
    public TileEntity createTileEntity(World world, IBlockState state) {
        return null;
    }

    public void func_176208_a(World world, BlockPos pos, IBlockState state, EntityPlayer player) { // onBlockHarvested
    }

    /**
     * This body is empty, whereas Forge's breakBlock removes the tile entity of a block that has
     * one and is not a BlockContainer.
     */
    public void func_180663_b(World world, BlockPos pos, IBlockState state) { // breakBlock
    }

    public void func_176213_c(World world, BlockPos pos, IBlockState state) { // onBlockAdded
    }

    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, // onBlockActivated
                                 EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        return false;
    }

    @Override
    public String toString() {
        return "Block{" + registryName + "}";
    }
}
