/*
 * Builds a food item from an ItemDefinition. The constructor passes hunger, saturation and the
 * wolf flag to ItemFood, then copies identity, stack size and creative tab. Once eating ends, the
 * server rolls each food effect against its own probability. Tooltip, glint and rarity are read
 * from the definition on every call. A right-click callback runs before eating starts, and swings
 * are forwarded to GeneratedItem.onLeftClick.
 */
package fr.obnonia.eriapi.content;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumRarity;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Food runtime généré depuis un {@link ItemDefinition}.
 */
public class GeneratedFood extends ItemFood {

    private final ItemDefinition def;

    GeneratedFood(ItemDefinition def) {
        super(def.hunger, def.saturation, def.wolfFood);
        this.def = def;

        setRegistryName(def.modId, def.registryName);
        func_77655_b(def.modId + "." + def.registryName);
        func_77625_d(def.maxStackSize);
        func_77637_a(def.creativeTab);

        // Mange même si le joueur n'a pas faim ?
        if (def.alwaysEdible) {
            func_77848_i();
        }
    }

    /**
     * Appelé automatiquement par Minecraft quand le joueur a fini de manger.
     * On vérifie chaque FoodEffect avec sa probabilité.
     */
    @Override
    protected void func_77849_c(ItemStack stack, World world, EntityPlayer player) {
        super.func_77849_c(stack, world, player);
        // Effects are applied only when the world is not remote, so only the server instance rolls
        // and applies them.
        if (!world.field_72995_K) {
            for (ItemDefinition.FoodEffect fe : def.foodEffects) {
                // nextFloat is in [0, 1): a probability of 0.3 passes for rolls 0.0 to 0.2999,
                // about 30% of the time. A value of 1 or more always passes, and 0 or less never
                // does. Each effect rolls independently.
                if (world.field_73012_v.nextFloat() < fe.probability) {
                    // A new PotionEffect built from the stored one goes to the player, so the
                    // definition's instance is not the one held by the player.
                    player.func_70690_d(new PotionEffect(fe.effect));
                }
            }
        }
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world,
                              List<String> tooltip, ITooltipFlag flag) {
        for (String line : def.tooltipLines) {
            tooltip.add(GeneratedItem.parseColorCodes(line));
        }
    }

    @Override
    @SideOnly(Side.CLIENT)
    public boolean func_77636_d(ItemStack stack) {
        // Setting glowing forces the glint. Otherwise the ItemFood default decides.
        return def.glowing || super.func_77636_d(stack);
    }

    @Override
    public EnumRarity func_77613_e(ItemStack stack) {
        return def.rarity;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player,
                                                EnumHand hand) {
        if (def.onRightClick != null) {
            // The stack is read before the callback so the context holds what the hand held at
            // click time.
            ItemStack stack = player.func_184586_b(hand);
            def.onRightClick.accept(
                new ItemActionContext(world, player, hand, stack)
            );
            // Eating still starts as for any food (the hand is set active when the player may eat).
            super.func_77659_a(world, player, hand);
            // The hand is read again because the callback or super may have changed the held
            // stack. SUCCESS is returned whatever super reported.
            return new ActionResult<>(EnumActionResult.SUCCESS,
                                      player.func_184586_b(hand));
        }
        return super.func_77659_a(world, player, hand);
    }

    @Override
    public boolean onEntitySwing(EntityLivingBase entity, ItemStack stack) {
        // The left-click hook runs first, then the default swing result is returned.
        GeneratedItem.onLeftClick(def, entity, stack);
        return super.onEntitySwing(entity, stack);
    }
}
