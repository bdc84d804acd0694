// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.renderer;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.item.ItemStack;

/** Draws no item; the overlay writes the stack count (or the given text) like the game does. */
public class RenderItem {
    public void func_180450_b(ItemStack stack, int x, int y) {} // renderItemAndEffectIntoGUI

    public void func_180453_a(FontRenderer font, ItemStack stack, int x, int y, String text) { // renderItemOverlayIntoGUI
        // Draws no durability bar or cooldown, unlike the game.
        if (stack == null || stack.func_190926_b()) return;
        if (stack.func_190916_E() != 1 || text != null) {
            String s = text == null ? String.valueOf(stack.func_190916_E()) : text;
            font.func_175063_a(s, (float) (x + 19 - 2 - font.func_78256_a(s)), (float) (y + 6 + 3), 0xFFFFFF);
        }
    }
}
