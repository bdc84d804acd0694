// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.gui;

/** Drawing helpers: they draw nothing here. */
public class Gui {
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {} // drawRect
}
