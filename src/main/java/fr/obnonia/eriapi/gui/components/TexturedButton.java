/*
 * Button drawn as one textured quad cut from a region of a larger texture, with a translucent
 * rectangle laid over it when pressed or hovered and an optional centred label on top. Hover,
 * press and enabled state come from InteractiveComponent, and render reads them each frame after
 * refreshing the hover. Builder methods return this so a button can be configured in one chained
 * expression.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.InteractiveComponent;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import org.lwjgl.opengl.GL11;

public class TexturedButton extends InteractiveComponent {

    private ResourceLocation texture;
    /**
     * Size in pixels of the whole texture image, used to turn pixel UV values into the 0-to-1
     * range.
     */
    private int textureWidth  = 256;
    private int textureHeight = 256;
    private int u = 0;
    private int v = 0;
    /**
     * A value of 0 means the region is as large as the component's original size in texture
     * pixels.
     */
    private int uWidth  = 0;
    private int vHeight = 0;

    private String text = null;
    private int textColor = 0xFFFFFFFF;

    /**
     * ARGB overlays drawn over the quad rather than colours applied to the texture.
     */
    private int hoverTint   = Colors.withAlpha(0xFFFFFFFF, 40);
    private int pressedTint = Colors.withAlpha(0xFF000000, 60);

    public TexturedButton(ResourceLocation texture) {
        this.texture = texture;
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        updateHover(mouseX, mouseY);

        int sx = getX();
        int sy = getY();
        int sw = getWidth();
        int sh = getHeight();

        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        // The fourth argument drops to 0.5 when the button is disabled, while the first three stay
        // at 1.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, isEnabled() ? 1.0F : 0.5F);
        GlStateManager.func_179147_l();

        // Example: a 256-pixel texture with v 20, vHeight 0 and original height 20 gives v0 =
        // 20/256 = 0.078125 and v1 = 40/256 = 0.15625; the region is then stretched over the
        // current size.
        int uw = uWidth  > 0 ? uWidth  : (int) this.originalWidth;
        int vh = vHeight > 0 ? vHeight : (int) this.originalHeight;
        float u0 = (float) u / textureWidth;
        float v0 = (float) v / textureHeight;
        float u1 = (float) (u + uw) / textureWidth;
        float v1 = (float) (v + vh) / textureHeight;

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        // Corners go bottom-left, bottom-right, top-right, top-left, each paired with its UV so v0
        // maps to the top edge.
        buf.func_181662_b(sx,      sy + sh, 0.0D).func_187315_a(u0, v1).func_181675_d();
        buf.func_181662_b(sx + sw, sy + sh, 0.0D).func_187315_a(u1, v1).func_181675_d();
        buf.func_181662_b(sx + sw, sy,      0.0D).func_187315_a(u1, v0).func_181675_d();
        buf.func_181662_b(sx,      sy,      0.0D).func_187315_a(u0, v0).func_181675_d();
        tess.func_78381_a();

        // Disabled buttons get no overlay, and pressed takes precedence over hover.
        if (isEnabled()) {
            if (isPressed()) {
                RenderUtil.drawRect(sx, sy, sw, sh, pressedTint);
            } else if (isHovered()) {
                RenderUtil.drawRect(sx, sy, sw, sh, hoverTint);
            }
        }

        GlStateManager.func_179084_k();

        if (text != null && !text.isEmpty()) {
            int ty = sy + (sh - RenderUtil.getScaledTextHeight()) / 2;
            // A disabled button draws its label in a fixed grey instead of textColor.
            RenderUtil.drawScaledCenteredText(text, sx, ty, sw, isEnabled() ? textColor : 0xFF666666);
        }
    }

    @Override
    public TexturedButton originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override
    public TexturedButton originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override
    public TexturedButton visible(boolean v) { super.visible(v); return this; }
    @Override
    public TexturedButton enabled(boolean e) { super.enabled(e); return this; }
    @Override
    public TexturedButton onClick(Runnable cb) { super.onClick(cb); return this; }
    @Override
    public TexturedButton onRelease(Runnable cb) { super.onRelease(cb); return this; }

    public TexturedButton texture(ResourceLocation tex) { this.texture = tex; return this; }
    public TexturedButton textureSize(int w, int h) { this.textureWidth = w; this.textureHeight = h; return this; }
    public TexturedButton uv(int u, int v) { this.u = u; this.v = v; return this; }
    public TexturedButton uvSize(int w, int h) { this.uWidth = w; this.vHeight = h; return this; }
    public TexturedButton text(String text) { this.text = text; return this; }
    public TexturedButton textColor(int color) { this.textColor = color; return this; }
    public TexturedButton hoverTint(int color) { this.hoverTint = color; return this; }
    public TexturedButton pressedTint(int color) { this.pressedTint = color; return this; }

    public String getText() { return text; }
    public ResourceLocation getTexture() { return texture; }
}
