// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util;

import net.minecraft.nbt.NBTTagCompound;

/** A player's food level (0..20) and saturation. */
public class FoodStats {
    private int foodLevel = 20;
    private float foodSaturationLevel = 5.0F;

    public void func_75122_a(int food, float saturationModifier) { // addStats
        foodLevel = Math.min(food + foodLevel, 20);
        foodSaturationLevel = Math.min(foodSaturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }

    public int func_75116_a() { // getFoodLevel
        return foodLevel;
    }

    public void func_75114_a(int level) { // setFoodLevel
        foodLevel = level;
    }

    public void func_75112_a(NBTTagCompound nbt) { // readNBT
        if (nbt.func_150297_b("foodLevel", 99)) {
            foodLevel = nbt.func_74762_e("foodLevel");
            foodSaturationLevel = nbt.func_74760_g("foodSaturationLevel");
        }
    }

    /**
     * Neither foodTickTimer nor foodExhaustionLevel is kept here, though the game writes and reads
     * both.
     */
    public void func_75117_b(NBTTagCompound nbt) { // writeNBT
        nbt.func_74768_a("foodLevel", foodLevel);
        nbt.func_74776_a("foodSaturationLevel", foodSaturationLevel);
    }
}
