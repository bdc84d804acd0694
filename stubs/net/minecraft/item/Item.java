// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.World;

/** A kind of item: registry name, stack size, damage, and the hooks subclasses override. */
public class Item {
    /** Every item by name. */
    public static final RegistryNamespaced<ResourceLocation, Item> field_150901_e = new RegistryNamespaced<ResourceLocation, Item>(); // REGISTRY

    static {
        // Reading a field loads the vanilla items and blocks (a stand-in for the game's bootstrap).
        Object air = Items.field_190931_a;
        air = Blocks.field_150350_a;
    }

    protected int field_77777_bU = 64; // maxStackSize
    private int field_77699_b; // maxDamage
    private String field_77774_bZ; // unlocalizedName
    private ResourceLocation registryName;
    private final Map<String, Integer> toolClasses = new HashMap<String, Integer>();

    public Item() {
    }

    /** The item placed for a block (its ItemBlock), or air when it has none. */
    public static Item func_150898_a(Block block) { // getItemFromBlock
        for (Item item : field_150901_e) {
            if (item instanceof ItemBlock && ((ItemBlock) item).func_179223_d() == block) return item;
        }
        return Items.field_190931_a;
    }

    // ── registry name (Forge) ───────────────────────────────────────────

    public final Item setRegistryName(String name) {
        if (registryName != null) {
            throw new IllegalStateException("Attempted to set registry name with existing registry name! New: "
                    + name + " Old: " + registryName);
        }
        registryName = new ResourceLocation(name);
        return this;
    }

    public final Item setRegistryName(String modId, String name) {
        return setRegistryName(modId + ":" + name);
    }

    public final Item setRegistryName(ResourceLocation name) {
        return setRegistryName(name.toString());
    }

    @Nullable
    public final ResourceLocation getRegistryName() {
        return registryName;
    }

    // ── properties ──────────────────────────────────────────────────────

    public Item func_77655_b(String name) { // setUnlocalizedName
        this.field_77774_bZ = name;
        return this;
    }

    public String func_77658_a() { // getUnlocalizedName
        return "item." + field_77774_bZ;
    }

    public String func_77667_c(ItemStack stack) { // getUnlocalizedName(stack)
        return "item." + field_77774_bZ;
    }

    public String func_77653_i(ItemStack stack) { // getItemStackDisplayName
        return I18n.func_135052_a(func_77667_c(stack) + ".name").trim();
    }

    public Item func_77625_d(int size) { // setMaxStackSize
        this.field_77777_bU = size;
        return this;
    }

    public int func_77639_j() { // getItemStackLimit
        return field_77777_bU;
    }

    public int getItemStackLimit(ItemStack stack) {
        return func_77639_j();
    }

    public Item func_77656_e(int maxDamage) { // setMaxDamage
        this.field_77699_b = maxDamage;
        return this;
    }

    public int func_77612_l() { // getMaxDamage
        return field_77699_b;
    }

    public int getMaxDamage(ItemStack stack) {
        return func_77612_l();
    }

    public Item func_77637_a(CreativeTabs tab) { // setCreativeTab
        // The tab argument is ignored in this stub, unlike Minecraft, which stores it as the
        // creative tab the item is listed under.
        return this;
    }

    // ── harvest (Forge) ─────────────────────────────────────────────────

    public void setHarvestLevel(String toolClass, int level) {
        if (level < 0) toolClasses.remove(toolClass);
        else toolClasses.put(toolClass, level);
    }

    public Set<String> getToolClasses(ItemStack stack) {
        return Collections.unmodifiableSet(toolClasses.keySet());
    }

    public int getHarvestLevel(ItemStack stack, String toolClass, @Nullable EntityPlayer player,
                               @Nullable IBlockState state) {
        Integer level = toolClasses.get(toolClass);
        return level == null ? -1 : level;
    }

    public boolean func_150897_b(IBlockState state) { // canHarvestBlock
        return false;
    }

    public float func_150893_a(ItemStack stack, IBlockState state) { // getDestroySpeed
        return 1.0F;
    }

    // ── hooks subclasses override ───────────────────────────────────────

    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, // addInformation
                             ITooltipFlag flag) {
    }

    public boolean func_77636_d(ItemStack stack) { // hasEffect
        return stack.func_77948_v();
    }

    public EnumRarity func_77613_e(ItemStack stack) { // getRarity
        return stack.func_77948_v() ? EnumRarity.RARE : EnumRarity.COMMON;
    }

    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) { // onItemRightClick
        return new ActionResult<ItemStack>(EnumActionResult.PASS, player.func_184586_b(hand));
    }

    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entity) { // onItemUseFinish
        return stack;
    }

    public void onArmorTick(World world, EntityPlayer player, ItemStack stack) {
    }

    /** Called when the entity swings this item; true cancels the swing. */
    public boolean onEntitySwing(EntityLivingBase entity, ItemStack stack) {
        return false;
    }

    @Override
    public String toString() {
        return "Item{" + registryName + "}";
    }

    /**
     * A tool material. A plain class rather than an enum so that EnumHelper.addToolMaterial can
     * add new ones at run time.
     */
    public static final class ToolMaterial {
        public static final ToolMaterial IRON = new ToolMaterial("IRON", 2, 250, 6.0F, 2.0F, 14);

        private final int maxUses;
        private final float efficiency;
        private final float attackDamage;

        /** Makes a new material (EnumHelper.addToolMaterial calls this). */
        public ToolMaterial(String name, int harvestLevel, int maxUses, float efficiency, float attackDamage,
                            int enchantability) {
            // The name, harvest level and enchantability are dropped in this stub, unlike
            // Minecraft, whose tool material keeps them and returns them from its getters.
            this.maxUses = maxUses;
            this.efficiency = efficiency;
            this.attackDamage = attackDamage;
        }

        public int func_77997_a() { // getMaxUses
            return maxUses;
        }

        public float func_77998_b() { // getEfficiency
            return efficiency;
        }

        public float func_78000_c() { // getAttackDamage
            return attackDamage;
        }
    }
}
