/*
 * Builds a game item from an ItemDefinition. fromDefinition checks isFood, then isTool, then
 * isArmor, so the first flag that is set picks the class, and a definition with none becomes a
 * GeneratedItem. The constructor copies the registry name, stack size, damage and creative tab
 * from the definition. The overrides read def on each call for tooltip lines, glow, rarity and the
 * right- and left-click callbacks, which receive an ItemActionContext.
 */
package fr.obnonia.eriapi.content;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumRarity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Item runtime généré depuis un {@link ItemDefinition} : choisit la classe selon le type
 * (nourriture, outil, armure) et construit les autres comme item simple.
 */
public class GeneratedItem extends Item {

    private final ItemDefinition def;

    GeneratedItem(ItemDefinition def) {
        this.def = def;

        setRegistryName(def.modId, def.registryName);
        // The string passed is modId.registryName: mod "m" and name "gem" give "m.gem".
        func_77655_b(def.modId + "." + def.registryName);
        func_77625_d(def.maxStackSize);
        // A maxDamage of 0 or less leaves the damage limit unset here.
        if (def.maxDamage > 0) {
            func_77656_e(def.maxDamage);
        }
        func_77637_a(def.creativeTab);
    }

    // ── Fabrique statique ─────────────────────────────────────────────────

    static Item fromDefinition(ItemDefinition def) {
        if (def.isFood) return new GeneratedFood(def);
        if (def.isTool) return GeneratedTool.fromDefinition(def);
        if (def.isArmor) return GeneratedArmor.fromDefinition(def);
        return new GeneratedItem(def);
    }

    /** Remplace les codes couleur {@code &x} par {@code §x} ; les {@code §x} restent tels quels. */
    static String parseColorCodes(String line) {
        // Only 0-9, a-f, k-o and r, in either case, are converted: "&aHi&z" becomes "§aHi&z".
        return line.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }

    // ── Comportement ──────────────────────────────────────────────────────

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world,
                              List<String> tooltip, ITooltipFlag flag) {
        // Each call adds every definition line again, converted, after what tooltip already holds.
        for (String line : def.tooltipLines) {
            tooltip.add(parseColorCodes(line));
        }
    }

    @Override
    @SideOnly(Side.CLIENT)
    public boolean func_77636_d(ItemStack stack) {
        // Glows when the definition says so, otherwise as the base class decides.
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
            def.onRightClick.accept(
                new ItemActionContext(world, player, hand, player.func_184586_b(hand))
            );
            // The held stack is read again after the callback, so any change it made to that hand
            // is what gets returned.
            return new ActionResult<>(EnumActionResult.SUCCESS,
                                      player.func_184586_b(hand));
        }
        // Without a callback the base Item behaviour applies.
        return super.func_77659_a(world, player, hand);
    }

    @Override
    public boolean onEntitySwing(EntityLivingBase entity, ItemStack stack) {
        // The callback runs first, and the base class's return value is kept.
        onLeftClick(def, entity, stack);
        return super.onEntitySwing(entity, stack);
    }

    /** A player's swing of the held item goes to the definition's onLeftClick. */
    static void onLeftClick(ItemDefinition def, EntityLivingBase entity, ItemStack stack) {
        // Swings by non-players are ignored, and the hand is always MAIN_HAND whichever stack was
        // passed.
        if (def.onLeftClick != null && entity instanceof EntityPlayer) {
            def.onLeftClick.accept(
                new ItemActionContext(entity.field_70170_p, (EntityPlayer) entity, EnumHand.MAIN_HAND, stack)
            );
        }
    }
}
