// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumHand;
import net.minecraft.util.FoodStats;
import net.minecraft.world.World;

/** A player: its profile (name, UUID), inventory with the cursor stack, and food. */
public abstract class EntityPlayer extends EntityLivingBase {
    public InventoryPlayer field_71071_by; // inventory
    public Container field_71069_bz; // inventoryContainer
    protected FoodStats field_71100_bB = new FoodStats(); // foodStats
    protected ItemStack field_184627_bm = ItemStack.field_190927_a; // activeItemStack
    private final GameProfile gameProfile;

    public EntityPlayer(World world, GameProfile gameProfile) {
        super(world);
        this.gameProfile = gameProfile;
        if (gameProfile.getId() != null) func_184221_a(gameProfile.getId());
        this.field_71071_by = new InventoryPlayer(this);
        // An empty anonymous container in this stub, where the game uses a ContainerPlayer with
        // crafting, armour and inventory slots.
        this.field_71069_bz = new Container() {};
    }

    public GameProfile func_146103_bH() { // getGameProfile
        return gameProfile;
    }

    @Override
    public String func_70005_c_() { // getName
        return gameProfile.getName();
    }

    public ItemStack func_184586_b(EnumHand hand) { // getHeldItem
        return hand == EnumHand.OFF_HAND ? field_71071_by.field_184439_c.get(0) : field_71071_by.func_70448_g();
    }

    public void func_184611_a(EnumHand hand, ItemStack stack) { // setHeldItem
        if (hand == EnumHand.OFF_HAND) field_71071_by.field_184439_c.set(0, stack);
        else field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
    }

    public ItemStack func_184614_ca() { // getHeldItemMainhand
        return func_184586_b(EnumHand.MAIN_HAND);
    }

    /** Starts using (eating, drinking...) the stack held in that hand. */
    public void func_184598_c(EnumHand hand) { // setActiveHand
        field_184627_bm = func_184586_b(hand);
    }

    public FoodStats func_71024_bL() { // getFoodStats
        return field_71100_bB;
    }

    public void func_70071_h_() { // onUpdate: here only the worn armour's tick
        for (ItemStack stack : field_71071_by.field_70460_b) {
            if (!stack.func_190926_b()) stack.func_77973_b().onArmorTick(field_70170_p, this, stack);
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) { // writeEntityToNBT
        super.func_70014_b(compound);
        // The game also saves experience, score, abilities and the ender chest here, but this stub
        // keeps only the inventory, the selected slot and food.
        compound.func_74782_a("Inventory", field_71071_by.func_70442_a(new NBTTagList()));
        compound.func_74768_a("SelectedItemSlot", field_71071_by.field_70461_c);
        field_71100_bB.func_75117_b(compound);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) { // readEntityFromNBT
        super.func_70037_a(compound);
        field_71071_by.func_70443_b(compound.func_150295_c("Inventory", 10));
        field_71071_by.field_70461_c = compound.func_74762_e("SelectedItemSlot");
        field_71100_bB.func_75112_a(compound);
    }
}
