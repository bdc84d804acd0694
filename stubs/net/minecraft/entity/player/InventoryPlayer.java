// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.NonNullList;

/** A player's items: slots 0-35 main (0-8 the hotbar), 36-39 armour, 40 off hand, plus the
 *  stack held on the mouse cursor. */
public class InventoryPlayer {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a); // mainInventory
    public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a); // armorInventory
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a); // offHandInventory
    public int field_70461_c; // currentItem
    private final List<NonNullList<ItemStack>> allInventories = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);

    /**
     * The player argument is dropped in this stub, while the game keeps it as the inventory's
     * owner.
     */
    public InventoryPlayer(EntityPlayer player) {
    }

    public ItemStack func_70448_g() { // getCurrentItem
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a.get(field_70461_c) : ItemStack.field_190927_a;
    }

    public int func_70447_i() { // getFirstEmptyStack
        for (int i = 0; i < field_70462_a.size(); i++) {
            if (field_70462_a.get(i).func_190926_b()) return i;
        }
        return -1;
    }

    private static boolean canMerge(ItemStack a, ItemStack b) {
        return a.func_77973_b() == b.func_77973_b() && a.func_77952_i() == b.func_77952_i()
                && Objects.equals(a.func_77978_p(), b.func_77978_p());
    }

    /** Puts the stack into the main slots: first onto matching stacks, then into empty slots.
     *  The stack keeps what did not fit; true when all of it was stored. */
    public boolean func_70441_a(ItemStack stack) { // addItemStackToInventory
        // Unlike the game, which first tries the selected hotbar stack and the off-hand stack,
        // this stub merges only into the main slots, in index order.
        if (stack.func_190926_b()) return false;
        int remaining = stack.func_190916_E();
        int max = stack.func_77976_d();
        for (int i = 0; i < field_70462_a.size() && remaining > 0; i++) {
            ItemStack slot = field_70462_a.get(i);
            if (!slot.func_190926_b() && canMerge(slot, stack) && slot.func_190916_E() < max) {
                int moved = Math.min(max - slot.func_190916_E(), remaining);
                slot.func_190920_e(slot.func_190916_E() + moved);
                remaining -= moved;
            }
        }
        for (int i = 0; i < field_70462_a.size() && remaining > 0; i++) {
            if (field_70462_a.get(i).func_190926_b()) {
                int moved = Math.min(max, remaining);
                ItemStack placed = stack.func_77946_l();
                placed.func_190920_e(moved);
                field_70462_a.set(i, placed);
                remaining -= moved;
            }
        }
        stack.func_190920_e(remaining);
        return remaining == 0;
    }

    public void func_174888_l() { // clear
        for (NonNullList<ItemStack> list : allInventories) list.clear();
    }

    /** Appends each non-empty slot as its stack's NBT plus "Slot" (0-35, 100-103 armour, 150 off hand). */
    public NBTTagList func_70442_a(NBTTagList list) { // writeToNBT
        write(list, field_70462_a, 0);
        write(list, field_70460_b, 100);
        write(list, field_184439_c, 150);
        return list;
    }

    private static void write(NBTTagList list, NonNullList<ItemStack> stacks, int base) {
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).func_190926_b()) {
                NBTTagCompound tag = new NBTTagCompound();
                tag.func_74774_a("Slot", (byte) (base + i));
                stacks.get(i).func_77955_b(tag);
                list.func_74742_a(tag);
            }
        }
    }

    public void func_70443_b(NBTTagList list) { // readFromNBT
        func_174888_l();
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound tag = list.func_150305_b(i);
            int slot = tag.func_74771_c("Slot") & 255;
            ItemStack stack = new ItemStack(tag);
            if (stack.func_190926_b()) continue;
            if (slot < field_70462_a.size()) field_70462_a.set(slot, stack);
            else if (slot >= 100 && slot < 100 + field_70460_b.size()) field_70460_b.set(slot - 100, stack);
            else if (slot >= 150 && slot < 150 + field_184439_c.size()) field_184439_c.set(slot - 150, stack);
        }
    }
}
