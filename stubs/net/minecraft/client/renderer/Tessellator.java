// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder buffer = new BufferBuilder();

    public static Tessellator func_178181_a() { return INSTANCE; } // getInstance

    public BufferBuilder func_178180_c() { return buffer; } // getBuffer

    /**
     * Draws and resets nothing, unlike the game's draw.
     */
    public void func_78381_a() {} // draw
}
