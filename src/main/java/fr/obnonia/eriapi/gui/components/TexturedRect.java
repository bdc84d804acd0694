/*
 * Draws a whole texture stretched over the component's bounds, coloured by an ARGB tint or, in
 * grayscale mode, by a fixed 0.35 value on all three colour channels. The tint's alpha is
 * multiplied by the component's effective opacity. Settings come either through chaining methods
 * that return this or through plain void setters.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import org.lwjgl.opengl.GL11;

public class TexturedRect extends Component {

    private ResourceLocation texture;
    /**
     * ARGB tint applied to the texture; the default opaque white leaves it unchanged.
     */
    private int tintColor   = 0xFFFFFFFF;
    private boolean grayscale  = false;
    private int textureWidth  = 64;
    private int textureHeight = 64;

    public TexturedRect(ResourceLocation texture) {
        this.texture = texture;
    }

    public TexturedRect texture(ResourceLocation tex) {
        this.texture = tex;
        return this;
    }

    public TexturedRect tint(int color) {
        this.tintColor = color;
        return this;
    }

    public TexturedRect grayscale(boolean gray) {
        this.grayscale = gray;
        return this;
    }

    public TexturedRect textureSize(int w, int h) {
        this.textureWidth = w;
        this.textureHeight = h;
        return this;
    }

    public ResourceLocation getTexture() {
        return texture;
    }

    public void setGrayscale(boolean g) {
        this.grayscale = g;
    }

    public void setTint(int c) {
        this.tintColor = c;
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        // Nothing is drawn while hidden or without a texture.
        if (!isVisible() || texture == null) return;

        float x = getXf();
        float y = getYf();
        float w = getWidthf();
        float h = getHeightf();

        // A zero or negative width or height skips drawing.
        if (w <= 0 || h <= 0) return;

        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);

        // Unpacks the ARGB tint into 0-to-1 channels. Example: 0x80FF0000 gives a about 0.502, r
        // 1, g 0 and b 0.
        float a = ((tintColor >> 24) & 0xFF) / 255.0F;
        float r = ((tintColor >> 16) & 0xFF) / 255.0F;
        float g = ((tintColor >>  8) & 0xFF) / 255.0F;
        float b = ( tintColor        & 0xFF) / 255.0F;

        if (grayscale) {
            // Grayscale mode ignores the tint's RGB but keeps its alpha, so translucency still
            // applies.
            float gray = 0.35F;
            GlStateManager.func_179131_c(gray, gray, gray, a * getEffectiveOpacity());
        } else {
            GlStateManager.func_179131_c(r, g, b, a * getEffectiveOpacity());
        }

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        // UVs run the full 0-to-1 range, so the entire texture is stretched over the rectangle.
        buf.func_181662_b(x,     y + h, 0.0D).func_187315_a(0.0D, 1.0D).func_181675_d();
        buf.func_181662_b(x + w, y + h, 0.0D).func_187315_a(1.0D, 1.0D).func_181675_d();
        buf.func_181662_b(x + w, y,     0.0D).func_187315_a(1.0D, 0.0D).func_181675_d();
        buf.func_181662_b(x,     y,     0.0D).func_187315_a(0.0D, 0.0D).func_181675_d();
        tess.func_78381_a();

        // Repeats the four-float call with all ones so the tint used here does not carry over into
        // later drawing.
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }
}
