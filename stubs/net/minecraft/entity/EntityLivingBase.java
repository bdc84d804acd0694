// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

/** A living entity: health (max 20) and active potion effects. */
public abstract class EntityLivingBase extends Entity {
    private final Map<Potion, PotionEffect> activePotionsMap = new LinkedHashMap<Potion, PotionEffect>();
    /**
     * Fixed at 20 here; the game reads it from the max-health attribute.
     */
    private float maxHealth = 20.0F;
    private float health = maxHealth;

    public EntityLivingBase(World world) {
        super(world);
    }

    public float func_110143_aJ() { // getHealth
        return health;
    }

    /** Sets the health, kept between 0 and the max health. */
    public void func_70606_j(float health) { // setHealth
        this.health = Math.max(0.0F, Math.min(health, func_110138_aP()));
    }

    public float func_110138_aP() { // getMaxHealth
        return maxHealth;
    }

    @Nullable
    public PotionEffect func_70660_b(Potion potion) { // getActivePotionEffect
        return activePotionsMap.get(potion);
    }

    /** Adds the effect, replacing an active effect of the same potion. */
    public void func_70690_d(PotionEffect effect) { // addPotionEffect
        // Replaces outright; the game combines with an existing effect.
        activePotionsMap.put(effect.func_188419_a(), effect);
    }

    public Collection<PotionEffect> func_70651_bq() { // getActivePotionEffects
        return activePotionsMap.values();
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) { // writeEntityToNBT
        compound.func_74776_a("Health", health);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) { // readEntityFromNBT
        if (compound.func_150297_b("Health", 99)) func_70606_j(compound.func_74760_g("Health"));
    }
}
