// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
    public static final VertexFormat field_181705_e = new VertexFormat(); // POSITION
    public static final VertexFormat field_181706_f = new VertexFormat(); // POSITION_COLOR
    public static final VertexFormat field_181707_g = new VertexFormat(); // POSITION_TEX
}
