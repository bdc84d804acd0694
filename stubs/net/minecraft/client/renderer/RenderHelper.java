// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.renderer;

public class RenderHelper {
    public static void func_74520_c() {} // enableGUIStandardItemLighting

    public static void func_74518_a() {} // disableStandardItemLighting
}
