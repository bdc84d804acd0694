// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/**
 * Food: restores hunger when eaten. Right-click starts eating (the hand becomes active) when the
 * player may eat; eating is finished by func_77654_b (onItemUseFinish), which the game calls when
 * the use time is over (the example host does not call it).
 */
public class ItemFood extends Item {
    private final int field_77853_b; // healAmount
    private final float field_77854_c; // saturationModifier
    private boolean field_77852_bZ; // alwaysEdible

    public ItemFood(int amount, float saturation, boolean isWolfFood) {
        this.field_77853_b = amount;
        this.field_77854_c = saturation;
        func_77637_a(CreativeTabs.field_78039_h);
    }

    public int func_150905_g(ItemStack stack) { // getHealAmount
        return field_77853_b;
    }

    public float func_150906_h(ItemStack stack) { // getSaturationModifier
        return field_77854_c;
    }

    public ItemFood func_77848_i() { // setAlwaysEdible
        this.field_77852_bZ = true;
        return this;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) { // onItemRightClick
        ItemStack held = player.func_184586_b(hand);
        // Unlike vanilla, a player whose damage is disabled, as in creative, may still eat here.
        boolean canEat = field_77852_bZ || player.func_71024_bL().func_75116_a() < 20;
        if (canEat) player.func_184598_c(hand); // setActiveHand
        return new ActionResult<ItemStack>(canEat ? EnumActionResult.SUCCESS : EnumActionResult.FAIL, held);
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entity) { // onItemUseFinish
        if (entity instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) entity;
            player.func_71024_bL().func_75122_a(func_150905_g(stack), func_150906_h(stack)); // addStats
            func_77849_c(stack, world, player);
        }
        // No eating sound or use statistic here, unlike vanilla.
        stack.func_190918_g(1);
        return stack;
    }

    protected void func_77849_c(ItemStack stack, World world, EntityPlayer player) { // onFoodEaten
    }
}
