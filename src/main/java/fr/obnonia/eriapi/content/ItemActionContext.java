package fr.obnonia.eriapi.content;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/**
 * Contexte passé aux callbacks d'interaction d'un item : le monde, le joueur, la main et le stack tenu.
 */
public class ItemActionContext {

    private final World world;
    private final EntityPlayer player;
    private final EnumHand hand;
    private final ItemStack stack;

    /**
     * All four are stored as given, with no null checks; the getters return them unchanged.
     * onLeftClick always passes MAIN_HAND.
     */
    public ItemActionContext(World world, EntityPlayer player, EnumHand hand, ItemStack stack) {
        this.world = world;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
    }

    public World getWorld() { return world; }
    public EntityPlayer getPlayer() { return player; }
    public EnumHand getHand() { return hand; }
    public ItemStack getStack() { return stack; }
}
