package fr.obnonia.eriapi.gui.util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Utilitaire de rendu de textures avec modes de scaling.
 * Permet l'affichage propre d'images dans les composants GUI.
 *
 * <p>Modes supportés : Stretch (déformer), Fit (conserver ratio),
 * Fill (remplir avec crop), Tile (répétition), 9-Slice (élastique).</p>
 */
public final class TextureRenderer {

    private TextureRenderer() {}

    // ═══════════════════════════════════════════════════════════════
    // API PUBLIQUE
    // ═══════════════════════════════════════════════════════════════

    /**
     * Dessine une texture avec un mode de scaling.
     *
     * @param texture  ResourceLocation de la texture
     * @param x        position X de destination
     * @param y        position Y de destination
     * @param width    largeur de destination
     * @param height   hauteur de destination
     * @param mode     mode de scaling
     * @param tint     couleur de teinte multiplicative (0xAARRGGBB), 0xFFFFFFFF = pas de teinte
     * @param opacity  opacité globale (0.0 → 1.0)
     */
    public static void draw(ResourceLocation texture, int x, int y, int width, int height,
                            ScaleMode mode, int tint, float opacity) {
        draw(texture, x, y, width, height, mode, tint, opacity, 0);
    }

    /**
     * Dessine une texture avec un mode de scaling et une marge 9-slice.
     *
     * @param texture     ResourceLocation de la texture
     * @param x           position X de destination
     * @param y           position Y de destination
     * @param width       largeur de destination
     * @param height      hauteur de destination
     * @param mode        mode de scaling
     * @param tint        couleur de teinte (0xAARRGGBB)
     * @param opacity     opacité globale (0.0 → 1.0)
     * @param sliceBorder marge pour le mode 9-slice (pixels dans la texture source)
     */
    public static void draw(ResourceLocation texture, int x, int y, int width, int height,
                            ScaleMode mode, int tint, float opacity, int sliceBorder) {
        // Empty areas and fully transparent draws return before any texture bind or GL state
        // change.
        if (texture == null || width <= 0 || height <= 0 || opacity <= 0f) return;

        // The texture must be bound before the size queries, which read from the currently bound
        // 2D texture.
        bindAndSetup(texture, tint, opacity);

        int texW = getTextureWidth(texture);
        int texH = getTextureHeight(texture);

        // Fallback si les dimensions ne peuvent pas être lues
        if (texW <= 0 || texH <= 0) {
            // When GL reports no size, the destination size stands in, so FIT and FILL become a
            // plain stretch and TILE draws one tile.
            texW = width;
            texH = height;
        }

        switch (mode) {
            case STRETCH:
                drawQuad(x, y, width, height, 0, 0, 1, 1);
                break;

            case FIT: {
                float scaleX = (float) width / texW;
                float scaleY = (float) height / texH;
                // The smaller scale keeps the whole image inside the box. Worked number: a 64×32
                // texture in 100×100 gives scale 1.5625, drawn 100×50 at y + 25.
                float scale = Math.min(scaleX, scaleY);
                int drawW = (int) (texW * scale);
                int drawH = (int) (texH * scale);
                int drawX = x + (width - drawW) / 2;
                int drawY = y + (height - drawH) / 2;
                drawQuad(drawX, drawY, drawW, drawH, 0, 0, 1, 1);
                break;
            }

            case FILL: {
                float scaleX = (float) width / texW;
                float scaleY = (float) height / texH;
                // The larger scale covers the box and overflows on one axis; the scissor below
                // clips the overflow.
                float scale = Math.max(scaleX, scaleY);
                int drawW = (int) (texW * scale);
                int drawH = (int) (texH * scale);
                int drawX = x + (width - drawW) / 2;
                int drawY = y + (height - drawH) / 2;
                // Scissor pour clipper l'overflow
                RenderUtil.beginScissor(x, y, width, height);
                drawQuad(drawX, drawY, drawW, drawH, 0, 0, 1, 1);
                RenderUtil.endScissor();
                break;
            }

            case TILE: {
                RenderUtil.beginScissor(x, y, width, height);
                // Each tile restarts at UV 0, so every tile shows the texture's top-left corner.
                for (int ty = 0; ty < height; ty += texH) {
                    for (int tx = 0; tx < width; tx += texW) {
                        int drawW = Math.min(texW, width - tx);
                        int drawH = Math.min(texH, height - ty);
                        // The last partial tile takes only the matching fraction of the texture.
                        // Worked number: a 10 px remainder on a 16 px texture gives u1 = 0.625.
                        float u1 = (float) drawW / texW;
                        float v1 = (float) drawH / texH;
                        drawQuad(x + tx, y + ty, drawW, drawH, 0, 0, u1, v1);
                    }
                }
                RenderUtil.endScissor();
                break;
            }

            case NINE_SLICE: {
                // With no explicit border, a quarter of the smaller texture side is used. Worked
                // number: a 64×48 texture gives 12.
                int border = sliceBorder > 0 ? sliceBorder : Math.min(texW, texH) / 4;
                drawNineSlice(x, y, width, height, texW, texH, border);
                break;
            }
        }

        // Resets the colour to opaque white and disables blending, whatever mode was drawn.
        cleanup();
    }

    /**
     * Dessine une partie d'une texture (UV custom) — utile pour les spritesheets.
     *
     * @param u      offset U en pixels dans la texture
     * @param v      offset V en pixels dans la texture
     * @param uWidth largeur source en pixels
     * @param vHeight hauteur source en pixels
     */
    public static void drawUV(ResourceLocation texture, int x, int y, int width, int height,
                               int u, int v, int uWidth, int vHeight,
                               int texWidth, int texHeight, int tint, float opacity) {
        if (texture == null || width <= 0 || height <= 0 || opacity <= 0f) return;

        bindAndSetup(texture, tint, opacity);

        // u, v, uWidth and vHeight are in texture pixels and are divided by texWidth and texHeight
        // to get UVs in 0 to 1; those two must be non-zero.
        float u0 = (float) u / texWidth;
        float v0 = (float) v / texHeight;
        float u1 = (float) (u + uWidth) / texWidth;
        float v1 = (float) (v + vHeight) / texHeight;

        drawQuad(x, y, width, height, u0, v0, u1, v1);
        cleanup();
    }

    // ═══════════════════════════════════════════════════════════════
    // 9-SLICE
    // ═══════════════════════════════════════════════════════════════

    private static void drawNineSlice(int x, int y, int w, int h, int texW, int texH, int border) {
        // Clamp border
        int bx = Math.min(border, w / 2);
        // The screen border is limited to half of each side, so the middle strip is never
        // negative.
        int by = Math.min(border, h / 2);
        // The texture border is clamped separately from the screen border, so corners may be
        // scaled when the two differ.
        int btx = Math.min(border, texW / 2);
        int bty = Math.min(border, texH / 2);

        // UV margins
        float btu = (float) btx / texW;
        float btv = (float) bty / texH;

        // midW and midH become 0 when the border takes the full size, and drawQuad then skips the
        // middle quads.
        int midW = w - 2 * bx;
        int midH = h - 2 * by;

        // Top-left
        drawQuad(x, y, bx, by, 0, 0, btu, btv);
        // Top-center
        drawQuad(x + bx, y, midW, by, btu, 0, 1 - btu, btv);
        // Top-right
        drawQuad(x + bx + midW, y, bx, by, 1 - btu, 0, 1, btv);
        // Mid-left
        drawQuad(x, y + by, bx, midH, 0, btv, btu, 1 - btv);
        // Center
        drawQuad(x + bx, y + by, midW, midH, btu, btv, 1 - btu, 1 - btv);
        // Mid-right
        drawQuad(x + bx + midW, y + by, bx, midH, 1 - btu, btv, 1, 1 - btv);
        // Bottom-left
        drawQuad(x, y + by + midH, bx, by, 0, 1 - btv, btu, 1);
        // Bottom-center
        drawQuad(x + bx, y + by + midH, midW, by, btu, 1 - btv, 1 - btu, 1);
        // Bottom-right
        drawQuad(x + bx + midW, y + by + midH, bx, by, 1 - btu, 1 - btv, 1, 1);
    }

    // ═══════════════════════════════════════════════════════════════
    // HELPERS
    // ═══════════════════════════════════════════════════════════════

    private static void drawQuad(int x, int y, int w, int h, float u0, float v0, float u1, float v1) {
        // Zero-size quads are skipped, which the nine-slice and tile code relies on.
        if (w <= 0 || h <= 0) return;
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        // Vertices are emitted counter-clockwise starting from the bottom-left.
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        buf.func_181662_b(x, y + h, 0).func_187315_a(u0, v1).func_181675_d();
        buf.func_181662_b(x + w, y + h, 0).func_187315_a(u1, v1).func_181675_d();
        buf.func_181662_b(x + w, y, 0).func_187315_a(u1, v0).func_181675_d();
        buf.func_181662_b(x, y, 0).func_187315_a(u0, v0).func_181675_d();
        tess.func_78381_a();
    }

    /**
     * Leaves the texture bound, blending enabled and the tint colour set; cleanup() undoes the
     * colour and the blend.
     */
    private static void bindAndSetup(ResourceLocation texture, int tint, float opacity) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO);

        // Appliquer la teinte + opacité via la couleur GL courante
        float a = ((tint >> 24) & 0xFF) / 255f * opacity;
        float r = ((tint >> 16) & 0xFF) / 255f;
        float g = ((tint >> 8) & 0xFF) / 255f;
        float b = (tint & 0xFF) / 255f;
        GlStateManager.func_179131_c(r, g, b, a);
    }

    private static void cleanup() {
        GlStateManager.func_179131_c(1, 1, 1, 1);
        GlStateManager.func_179084_k();
    }

    /**
     * Récupère la largeur d'une texture via OpenGL.
     * Doit être appelé avec le contexte GL actif.
     */
    public static int getTextureWidth(ResourceLocation texture) {
        // Rebinds the texture as a side effect, which changes the current GL binding.
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        return GL11.glGetTexLevelParameteri(
                GL11.GL_TEXTURE_2D, 0,
                GL11.GL_TEXTURE_WIDTH);
    }

    /**
     * Récupère la hauteur d'une texture via OpenGL.
     */
    public static int getTextureHeight(ResourceLocation texture) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        return GL11.glGetTexLevelParameteri(
                GL11.GL_TEXTURE_2D, 0,
                GL11.GL_TEXTURE_HEIGHT);
    }
}
