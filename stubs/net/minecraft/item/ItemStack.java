// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * A stack of an item: item, count, metadata (damage), an optional NBT tag, and the capabilities
 * attached through AttachCapabilitiesEvent when the stack is made. NBT form:
 * {id:"domain:path", Count:byte, Damage:short, tag:{...}, ForgeCaps:{...}}.
 */
public final class ItemStack implements ICapabilityProvider {
    public static final ItemStack field_190927_a = new ItemStack((Item) null); // EMPTY

    private final Item item;
    private int stackSize;
    private int itemDamage;
    private NBTTagCompound stackTagCompound;
    private CapabilityDispatcher capabilities;

    public ItemStack(Block block) {
        this(block, 1);
    }

    public ItemStack(Block block, int count) {
        this(block, count, 0);
    }

    public ItemStack(Block block, int count, int meta) {
        this(Item.func_150898_a(block), count, meta);
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, 0);
    }

    public ItemStack(Item item, int count, int meta) {
        this(item, count, meta, null);
    }

    /** With capNBT, the attached capabilities are read from it (as a copy does). */
    public ItemStack(Item item, int count, int meta, @Nullable NBTTagCompound capNBT) {
        this.item = item;
        this.stackSize = count;
        this.itemDamage = Math.max(0, meta);
        forgeInit(capNBT);
    }

    /** Reads a stack written by func_77955_b (writeToNBT); an unknown id gives an empty stack. */
    public ItemStack(NBTTagCompound compound) {
        this.item = Item.field_150901_e.func_82594_a(new ResourceLocation(compound.func_74779_i("id")));
        this.stackSize = compound.func_74771_c("Count");
        this.itemDamage = Math.max(0, compound.func_74765_d("Damage"));
        if (compound.func_74764_b("tag")) {
            this.stackTagCompound = compound.func_74775_l("tag").func_74737_b();
        }
        forgeInit(compound.func_74764_b("ForgeCaps") ? compound.func_74775_l("ForgeCaps") : null);
    }

    private void forgeInit(@Nullable NBTTagCompound capNBT) {
        if (item == null) return;
        // Only providers added through AttachCapabilitiesEvent are attached in this stub, unlike
        // Forge, which also attaches the provider returned by the item's initCapabilities hook.
        AttachCapabilitiesEvent<ItemStack> event = new AttachCapabilitiesEvent<ItemStack>(ItemStack.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities = event.getCapabilities().isEmpty() ? null : new CapabilityDispatcher(event.getCapabilities());
        if (capabilities != null && capNBT != null) capabilities.deserializeNBT(capNBT);
    }

    // ── item, count, metadata ───────────────────────────────────────────

    public boolean func_190926_b() { // isEmpty
        return this == field_190927_a || item == null || item == Items.field_190931_a || stackSize <= 0
                || itemDamage < -32768 || itemDamage > 65535;
    }

    public Item func_77973_b() { // getItem
        return func_190926_b() ? Items.field_190931_a : item;
    }

    public int func_190916_E() { // getCount
        return func_190926_b() ? 0 : stackSize;
    }

    public void func_190920_e(int count) { // setCount
        this.stackSize = count;
    }

    public void func_190917_f(int amount) { // grow
        func_190920_e(stackSize + amount);
    }

    public void func_190918_g(int amount) { // shrink
        func_190917_f(-amount);
    }

    public int func_77952_i() { // getMetadata
        return itemDamage;
    }

    public int func_77960_j() { // getItemDamage
        return itemDamage;
    }

    public int func_77976_d() { // getMaxStackSize
        return func_77973_b().getItemStackLimit(this);
    }

    public int func_77958_k() { // getMaxDamage
        return func_77973_b().getMaxDamage(this);
    }

    // ── tag ─────────────────────────────────────────────────────────────

    @Nullable
    public NBTTagCompound func_77978_p() { // getTagCompound
        return stackTagCompound;
    }

    public String func_82833_r() { // getDisplayName
        if (stackTagCompound != null && stackTagCompound.func_74764_b("display")) {
            NBTTagCompound display = stackTagCompound.func_74775_l("display");
            if (display.func_74764_b("Name")) return display.func_74779_i("Name");
        }
        return func_77973_b().func_77653_i(this);
    }

    public boolean func_82837_s() { // hasDisplayName
        return stackTagCompound != null && stackTagCompound.func_74764_b("display")
                && stackTagCompound.func_74775_l("display").func_74764_b("Name");
    }

    /** The tooltip lines: the name, then the item's own lines, then its id when advanced. */
    public List<String> func_82840_a(@Nullable EntityPlayer player, ITooltipFlag flag) { // getTooltip
        // This stub adds no enchantment, lore, attribute-modifier or durability lines and posts no
        // ItemTooltipEvent, unlike Minecraft with Forge, whose tooltip includes those lines and
        // lets event handlers change the list.
        List<String> list = new ArrayList<String>();
        String name = func_82833_r();
        if (func_82837_s()) name = TextFormatting.ITALIC + name;
        list.add(name);
        func_77973_b().func_77624_a(this, player == null ? null : player.field_70170_p, list, flag);
        if (flag == ITooltipFlag.TooltipFlags.ADVANCED) {
            list.add(TextFormatting.DARK_GRAY + String.valueOf(func_77973_b().getRegistryName()));
        }
        return list;
    }

    public EnumRarity func_77953_t() { // getRarity
        return func_77973_b().func_77613_e(this);
    }

    public boolean func_77962_s() { // hasEffect
        return func_77973_b().func_77636_d(this);
    }

    // ── enchantments ────────────────────────────────────────────────────

    public NBTTagList func_77986_q() { // getEnchantmentTagList
        return stackTagCompound != null ? stackTagCompound.func_150295_c("ench", 10) : new NBTTagList();
    }

    public boolean func_77948_v() { // isItemEnchanted
        return stackTagCompound != null && stackTagCompound.func_74764_b("ench")
                && func_77986_q().func_74745_c() > 0;
    }

    public void func_77966_a(Enchantment ench, int level) { // addEnchantment
        if (stackTagCompound == null) stackTagCompound = new NBTTagCompound();
        if (!stackTagCompound.func_74764_b("ench")) stackTagCompound.func_74782_a("ench", new NBTTagList());
        NBTTagList list = stackTagCompound.func_150295_c("ench", 10);
        NBTTagCompound entry = new NBTTagCompound();
        entry.func_74777_a("id", (short) Enchantment.func_185258_b(ench));
        // The level is stored here as a plain short, unlike Minecraft, which casts it to a byte
        // first, so a level of 200 stays 200 in this stub but is saved as -56 by the game.
        entry.func_74777_a("lvl", (short) level);
        list.func_74742_a(entry);
    }

    // ── copy, NBT, comparison ───────────────────────────────────────────

    public ItemStack func_77946_l() { // copy
        ItemStack copy = new ItemStack(item, stackSize, itemDamage,
                capabilities != null ? capabilities.serializeNBT() : null);
        if (stackTagCompound != null) copy.stackTagCompound = stackTagCompound.func_74737_b();
        return copy;
    }

    public NBTTagCompound func_77955_b(NBTTagCompound compound) { // writeToNBT
        ResourceLocation id = item == null ? null : item.getRegistryName();
        compound.func_74778_a("id", id == null ? "minecraft:air" : id.toString());
        compound.func_74774_a("Count", (byte) stackSize);
        compound.func_74777_a("Damage", (short) itemDamage);
        if (stackTagCompound != null) compound.func_74782_a("tag", stackTagCompound.func_74737_b());
        if (capabilities != null) {
            NBTTagCompound caps = capabilities.serializeNBT();
            if (!caps.func_82582_d()) compound.func_74782_a("ForgeCaps", caps);
        }
        return compound;
    }

    /** Same tag and compatible capabilities (two empty stacks are equal). */
    public static boolean func_77970_a(ItemStack a, ItemStack b) { // areItemStackTagsEqual
        if (a.func_190926_b() && b.func_190926_b()) return true;
        if (a.func_190926_b() || b.func_190926_b()) return false;
        if (a.stackTagCompound == null && b.stackTagCompound != null) return false;
        return (a.stackTagCompound == null || a.stackTagCompound.equals(b.stackTagCompound)) && a.areCapsCompatible(b);
    }

    /** Same item, count, metadata, tag and capabilities (two empty stacks are equal). */
    public static boolean func_77989_b(ItemStack a, ItemStack b) { // areItemStacksEqual
        if (a.func_190926_b() && b.func_190926_b()) return true;
        if (a.func_190926_b() || b.func_190926_b()) return false;
        return a.stackSize == b.stackSize && a.item == b.item && a.itemDamage == b.itemDamage && func_77970_a(a, b);
    }

    public boolean areCapsCompatible(ItemStack other) {
        if (capabilities == null) return other.capabilities == null;
        return other.capabilities != null && capabilities.serializeNBT().equals(other.capabilities.serializeNBT());
    }

    // ── capabilities (Forge) ────────────────────────────────────────────

    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        return !func_190926_b() && capabilities != null && capabilities.hasCapability(capability, facing);
    }

    @Override
    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        return func_190926_b() || capabilities == null ? null : capabilities.getCapability(capability, facing);
    }

    @Override
    public String toString() {
        return stackSize + "x" + (item == null ? "air" : item.func_77658_a()) + "@" + itemDamage;
    }
}
