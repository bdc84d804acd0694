package fr.obnonia.eriapi.gui.util;

import fr.obnonia.eriapi.gui.core.ScaleManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

/**
 * Static drawing helpers: rectangles, rounded shapes, circles, triangles, gradients, waves, fake blur
 * and glow, plain and scaled text, and nested scissor clipping ({@link #beginScissor} /
 * {@link #endScissor}).
 */
public final class RenderUtil {
    private RenderUtil() {
    }

    // ---- Solid rectangles & circles & lines ---------------------------------------------------
    /**
     * Scissor regions - <b>top of stack</b> is currently clipping.
     */
    private static final Deque<int[]> scissorStack = new ArrayDeque<>();
    /**
     * Base text scale, multiplied by {@link ScaleManager#factorY()} for scaled text rendering.
     */
    private static final float DESIGN_TEXT_SCALE = 2.5f;

    /**
     * Draw a simple rectangle. Same as {@code Gui.drawRect(x, y, x+width, y+height, color)}.
     */
    public static void drawRect(int x, int y, int width, int height, int color) {
        Gui.func_73734_a(x, y, x + width, y + height, color);
    }

    /**
     * Draw a filled rectangle plus four border strips of the given thickness.
     */
    public static void drawRectWithBorder(int x, int y, int width, int height,
                                          int bgColor, int borderColor, int borderThickness) {
        drawRect(x, y, width, height, bgColor);
        drawRect(x, y, width, borderThickness, borderColor);
        drawRect(x, y + height - borderThickness, width, borderThickness, borderColor);
        drawRect(x, y, borderThickness, height, borderColor);
        drawRect(x + width - borderThickness, y, borderThickness, height, borderColor);
    }

    /**
     * Draw a rectangle outline (border only) as four strips of the given thickness.
     */
    public static void drawRectOutline(int x, int y, int width, int height, int borderColor, int thickness) {
        drawRect(x, y, width, thickness, borderColor);
        drawRect(x, y + height - thickness, width, thickness, borderColor);
        drawRect(x, y, thickness, height, borderColor);
        drawRect(x + width - thickness, y, thickness, height, borderColor);
    }

    /**
     * Draw a filled circle. Same as {@link #drawArc(int, int, int, float, float, int, boolean)}
     * filled.
     */
    public static void drawFilledCircle(int cx, int cy, int radius, int color) {
        drawArc(cx, cy, radius, 0f, 360f, color, true);
    }

    /**
     * Circle whose color fades from full alpha at the center to transparent at the edge.
     */
    public static void drawSoftCircle(int cx, int cy, int radius, int color) {
        float cr = (Colors.red(color) / 255f), cg = (Colors.green(color) / 255f), cb = (Colors.blue(color) / 255f), ca = (Colors.alpha(color) / 255f);

        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        // The alpha test is turned off because the rim vertices have alpha 0. With the test on,
        // faded fragments near the edge would be discarded, leaving a hard edge instead of a fade.
        GlStateManager.func_179118_c();
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);
        // Color uses standard alpha blending, while the alpha channel is written as source alpha
        // with destination factor zero, so the drawn alpha replaces what was there.
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        // The segment count grows with the radius, with a floor of 24. Example: radius 50 gives 40
        // segments, and radius 10 still gives 24.
        int segments = Math.max(24, (int) (radius * 0.8f));
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181706_f);
        buf.func_181662_b(cx, cy, 0).func_181666_a(cr, cg, cb, ca).func_181675_d();
        float step = (float) (2 * Math.PI / segments);
        // The loop runs to segments inclusive, so the last rim vertex repeats the first and closes
        // the fan.
        for (int i = 0; i <= segments; i++) {
            float angle = i * step;
            float px = cx + (float) Math.cos(angle) * radius;
            float py = cy + (float) Math.sin(angle) * radius;
            buf.func_181662_b(px, py, 0).func_181666_a(cr, cg, cb, 0f).func_181675_d();
        }
        tess.func_78381_a();

        // Shading, alpha test, culling, texturing and blending are reset in this order to common
        // defaults after the draw. Prior state is not saved, so callers that had different
        // settings lose them.
        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179141_d();
        GlStateManager.func_179089_o();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }

    /**
     * Draw a circle outline (ring) as concentric arc strokes, one per pixel of thickness.
     */
    public static void drawCircleOutline(int cx, int cy, int radius, int color, int thickness) {
        // Each pass shrinks the radius by one, so the ring grows inward from the given radius. A
        // thickness of 0 or less draws nothing.
        for (int i = 0; i < thickness; i++)
            drawArc(cx, cy, radius - i, 0f, 360f, color, false);
    }

    // ---- Arcs & lines -------------------------------------------------------------------------
    /**
     * Draw an arc. Angles in degrees, 0 = top, clockwise.
     *
     * @param filled {@code true} for a pie slice (center → edge), {@code false} for an arc stroke.
     */
    public static void drawArc(int cx, int cy, int radius,
                               float startAngle, float endAngle,
                               int color, boolean filled) {
        float r = Colors.red(color) / 255f, g = Colors.green(color) / 255f, b = Colors.blue(color) / 255f, a = Colors.alpha(color) / 255f;

        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        // The floor is 12 segments here, and the count does not depend on the sweep angle. A
        // quarter arc of radius 20 still uses 16 segments.
        int segments = Math.max(12, (int) (radius * 0.8f));
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();

        int glMode = filled ? GL11.GL_TRIANGLE_FAN : GL11.GL_LINE_STRIP;
        buf.func_181668_a(glMode, DefaultVertexFormats.field_181706_f);

        // The center vertex exists only for the filled fan. A line strip without it traces just
        // the rim.
        if (filled)
            buf.func_181662_b(cx, cy, 0).func_181666_a(r, g, b, a).func_181675_d();

        // Subtracting 90 degrees moves 0 to the top. Because screen Y grows downward, increasing
        // angles go clockwise: 90 is the right side and 180 is the bottom.
        float start = (float) Math.toRadians(startAngle - 90);
        float end = (float) Math.toRadians(endAngle - 90);
        // The step is signed, so an end angle below the start sweeps counter-clockwise. Equal
        // angles put every vertex on one point.
        float step = (end - start) / segments;

        for (int i = 0; i <= segments; i++) {
            float angle = start + i * step;
            buf.func_181662_b(cx + radius * Math.cos(angle), cy + radius * Math.sin(angle), 0)
                    .func_181666_a(r, g, b, a).func_181675_d();
        }
        tess.func_78381_a();

        GlStateManager.func_179089_o();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }

    /**
     * Draw a filled triangle.
     */
    public static void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int color) {
        float r = Colors.red(color) / 255f, g = Colors.green(color) / 255f, b = Colors.blue(color) / 255f, a = Colors.alpha(color) / 255f;
        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
        buf.func_181662_b(x1, y1, 0).func_181666_a(r, g, b, a).func_181675_d();
        buf.func_181662_b(x2, y2, 0).func_181666_a(r, g, b, a).func_181675_d();
        buf.func_181662_b(x3, y3, 0).func_181666_a(r, g, b, a).func_181675_d();
        tess.func_78381_a();
        GlStateManager.func_179089_o();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }

    /**
     * Draw a triangle outline (closed line loop).
     */
    public static void drawTriangleOutline(int x1, int y1, int x2, int y2, int x3, int y3, int color) {
        float r = Colors.red(color) / 255f, g = Colors.green(color) / 255f, b = Colors.blue(color) / 255f, a = Colors.alpha(color) / 255f;
        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        // Culling is left unchanged here, unlike the filled variant, because lines are not culled
        // by face.
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_LINE_LOOP, DefaultVertexFormats.field_181706_f);
        buf.func_181662_b(x1, y1, 0).func_181666_a(r, g, b, a).func_181675_d();
        buf.func_181662_b(x2, y2, 0).func_181666_a(r, g, b, a).func_181675_d();
        buf.func_181662_b(x3, y3, 0).func_181666_a(r, g, b, a).func_181675_d();
        tess.func_78381_a();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }

    // ---- Rounded rectangles (filled quads + arc corners) --------------------------------------
    /**
     * Rounded rectangle: 3 rects plus 4 quarter-circle fans via {@link #drawArc}.
     */
    public static void drawRoundedRect(int x, int y, int width, int height,
                                       int cornerRadius, int color) {
        if (cornerRadius <= 0) {
            drawRect(x, y, width, height, color);
            return;
        }
        // The radius is clamped to half the smaller side so opposite corners never overlap.
        // Example: width 30, height 10, corner 8 gives r = 5.
        int r = Math.min(cornerRadius, Math.min(width, height) / 2);

        // Center rect
        drawRect(x + r, y, width - 2 * r, height, color);
        // Left / right rects
        drawRect(x, y + r, r, height - 2 * r, color);
        // The center strip already covers the full height, so the side strips only span height -
        // 2r. Together with the corner fans they tile the shape without overlapping, so
        // translucent colors do not double up.
        drawRect(x + width - r, y + r, r, height - 2 * r, color);
        // 4 corners
        drawArc(x + r, y + r, r, 270, 360, color, true);     // 0,0
        drawArc(x + width - r, y + r, r, 0, 90, color, true);     // 1,0
        drawArc(x + r, y + height - r, r, 180, 270, color, true); // 0,1
        drawArc(x + width - r, y + height - r, r, 90, 180, color, true); // 1,1
    }

    /**
     * Rounded rectangle outline: 4 edge strips plus 4 quarter arc strokes.
     */
    public static void drawRoundedRectOutline(int x, int y, int width, int height,
                                              int cornerRadius, int color, int thickness) {
        if (cornerRadius <= 0) {
            drawRectOutline(x, y, width, height, color, thickness);
            return;
        }
        int r = Math.min(cornerRadius, Math.min(width, height) / 2);
        // Top / bottom edges
        drawRect(x + r, y, width - 2 * r, thickness, color);
        drawRect(x + r, y + height - thickness, width - 2 * r, thickness, color);
        // Left / right edges
        drawRect(x, y + r, thickness, height - 2 * r, color);
        drawRect(x + width - thickness, y + r, thickness, height - 2 * r, color);
        // 4 corner ring arcs
        for (int i = 0; i < thickness; i++) {
            drawArc(x + r, y + r, r - i, 270, 360, color, false);
            drawArc(x + width - r, y + r, r - i, 0, 90, color, false);
            drawArc(x + r, y + height - r, r - i, 180, 270, color, false);
            drawArc(x + width - r, y + height - r, r - i, 90, 180, color, false);
        }
    }

    // ---- Glow & gradient ----------------------------------------------------------------------
    /**
     * Draw a soft <b>glow</b> behind a rounded rectangle.
     * <p>
     * Works by drawing concentric larger and more transparent rounded rects.
     *
     * @param layers number of glow rings. More = softer but more draw calls.
     */
    public static void drawGlowRect(int x, int y, int width, int height,
                                    int cornerRadius, int glowColor, int layers) {
        // Drawing starts from the largest, faintest ring and moves inward. Ring i gets alpha / (i
        // + 1). Example: alpha 200 and 3 layers give 50, 66 and 100, from outside to inside. The
        // rings overlap, so inner areas build up more alpha.
        for (int i = layers; i >= 1; i--) {
            int alpha = Colors.alpha(glowColor) / (i + 1);
            // Only the alpha byte is replaced. The original RGB is kept by masking out the top
            // byte.
            int layerColor = (alpha << 24) | (glowColor & 0x00FFFFFF);
            drawRoundedRect(x - i, y - i, width + i * 2, height + i * 2,
                    cornerRadius + i, layerColor);
        }
    }

    /**
     * Vertical gradient rectangle (top → bottom), drawn with the Tessellator.
     */
    public static void drawGradientV(int x, int y, int width, int height,
                                     int colorTop, int colorBottom) {
        drawGradient(x, y, x + width, y + height, colorTop, colorBottom);
    }

    /**
     * Horizontal gradient rectangle (left → right).
     */
    public static void drawGradientH(int x, int y, int width, int height,
                                     int colorLeft, int colorRight) {
        float r1 = Colors.red(colorLeft) / 255f, g1 = Colors.green(colorLeft) / 255f, b1 = Colors.blue(colorLeft) / 255f, a1 = Colors.alpha(colorLeft) / 255f;
        float r2 = Colors.red(colorRight) / 255f, g2 = Colors.green(colorRight) / 255f, b2 = Colors.blue(colorRight) / 255f, a2 = Colors.alpha(colorRight) / 255f;

        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        // The alpha test is disabled so low-alpha ends of the gradient are not cut off. It is
        // re-enabled afterward regardless of its earlier state.
        GlStateManager.func_179118_c();
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        // The left edge vertices take colorLeft and the right edge takes colorRight, so the blend
        // runs horizontally, unlike drawGradient.
        buf.func_181662_b(x, y, 0).func_181666_a(r1, g1, b1, a1).func_181675_d();
        buf.func_181662_b(x, y + height, 0).func_181666_a(r1, g1, b1, a1).func_181675_d();
        buf.func_181662_b(x + width, y + height, 0).func_181666_a(r2, g2, b2, a2).func_181675_d();
        buf.func_181662_b(x + width, y, 0).func_181666_a(r2, g2, b2, a2).func_181675_d();
        tess.func_78381_a();

        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }

    private static void drawGradient(int x1, int y1, int x2, int y2,
                                     int colorTop, int colorBottom) {
        float r1 = Colors.red(colorTop) / 255f, g1 = Colors.green(colorTop) / 255f, b1 = Colors.blue(colorTop) / 255f, a1 = Colors.alpha(colorTop) / 255f;
        float r2 = Colors.red(colorBottom) / 255f, g2 = Colors.green(colorBottom) / 255f, b2 = Colors.blue(colorBottom) / 255f, a2 = Colors.alpha(colorBottom) / 255f;

        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        GlStateManager.func_179118_c();
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        // The quad is wound from the top-right corner, counter-clockwise in screen space. The top
        // two vertices take colorTop and the bottom two take colorBottom, and smooth shading
        // blends between them.
        buf.func_181662_b(x2, y1, 0).func_181666_a(r1, g1, b1, a1).func_181675_d();
        buf.func_181662_b(x1, y1, 0).func_181666_a(r1, g1, b1, a1).func_181675_d();
        buf.func_181662_b(x1, y2, 0).func_181666_a(r2, g2, b2, a2).func_181675_d();
        buf.func_181662_b(x2, y2, 0).func_181666_a(r2, g2, b2, a2).func_181675_d();
        tess.func_78381_a();

        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }

    private static FontRenderer fr() {
        return Minecraft.func_71410_x().field_71466_p;
    }

    // ---- Text ----------------------------------------------------------------------------------
    /**
     * Draw text at position. Same as {@code fr().drawString(str, x, y, color)} but shorter.
     */
    public static void drawText(String text, int x, int y, int color) {
        fr().func_78276_b(text, x, y, color);
    }

    /**
     * Draw text centered horizontally within a width.
     */
    public static void drawCenteredText(String text, int x, int y, int width, int color) {
        // Integer division centers with a floor, so odd leftovers shift the text half a pixel
        // left. Text wider than the zone starts left of x.
        int tw = fr().func_78256_a(text);
        fr().func_78276_b(text, x + (width - tw) / 2, y, color);
    }

    /**
     * Draw text centered on a specific X coordinate.
     */
    public static void drawCenteredTextAtX(String text, int cx, int y, int color) {
        int tw = fr().func_78256_a(text);
        fr().func_78276_b(text, cx - tw / 2, y, color);
    }

    /**
     * Draw text with drop shadow.
     */
    public static void drawTextShadow(String text, int x, int y, int color) {
        fr().func_175063_a(text, x, y, color);
    }

    /**
     * Get text width in pixels. Same as {@code fr().getStringWidth(text)}.
     */
    public static int getTextWidth(String text) {
        return fr().func_78256_a(text);
    }

    /**
     * Get text height in pixels. Same as {@code fr().FONT_HEIGHT}.
     */
    public static int getTextHeight() {
        return fr().field_78288_b;
    }

    /**
     * Clip text to fit within maxWidth pixels. Returns full text if it fits, otherwise trimmed with
     * "...". Returns an empty string for null or empty text, a non-positive width, or a width too
     * small for the ellipsis.
     */
    public static String clipToWidth(String text, int maxWidth) {
        // Null, empty text or a non-positive width return "" before the font is touched, so the
        // font renderer never sees null here.
        if (maxWidth <= 0 || text == null || text.isEmpty())
            return "";
        if (fr().func_78256_a(text) <= maxWidth)
            return text;
        String ellipsis = "...";
        int ellipsisW = fr().func_78256_a(ellipsis);
        // If even the ellipsis does not fit, nothing is returned rather than a partial ellipsis.
        if (ellipsisW >= maxWidth)
            return "";
        // The text is trimmed to the width left after reserving the ellipsis, so text plus "..."
        // stays within maxWidth.
        return fr().func_78269_a(text, maxWidth - ellipsisW) + ellipsis;
    }

    /**
     * @deprecated use {@link #clipToWidth} for safer behavior
     */
    @Deprecated
    public static String trimToWidth(String text, int maxWidth) {
        return fr().func_78269_a(text, maxWidth);
    }

    // ================================================================================================
    // SCALED TEXT RENDERING (uses ScaleManager scale factor)
    // ================================================================================================
    /**
     * The current scaling factor for scaled text rendering.
     * <p>
     * Computed as {@link ScaleManager#factorY()} * {@link #DESIGN_TEXT_SCALE}.
     *
     * @return the scale factor
     */
    public static float getTextScale() {
        // Example: a factorY of 0.4 gives 0.4 * 2.5 = 1.0, so text is drawn at its native size.
        return (float) (ScaleManager.factorY() * DESIGN_TEXT_SCALE);
    }

    /**
     * Get text width in pixels, scaled by the current text scale factor. Useful for layout calculations
     * that must account for rendering scale.
     *
     * @param text the string to measure
     * @return scaled width in pixels
     */
    public static int getScaledTextWidth(String text) {
        // The width is truncated after scaling, so it may be up to one pixel smaller than the
        // drawn width.
        return (int) (fr().func_78256_a(text) * getTextScale());
    }

    /**
     * Get text height in pixels, scaled by the current text scale factor (at least 1).
     *
     * @return scaled height in pixels
     */
    public static int getScaledTextHeight() {
        return Math.max(1, (int) (fr().field_78288_b * getTextScale()));
    }

    /**
     * Draw text scaled by {@link #getTextScale()} using GL matrix transforms. Draws nothing when the
     * scale is 0.01 or less.
     *
     * @param text  string to draw
     * @param x     screen X (pixels)
     * @param y     screen Y (pixels)
     * @param color ARGB color
     */
    public static void drawScaledText(String text, int x, int y, int color) {
        float s = getTextScale();
        // Tiny or negative scales are skipped, which avoids a degenerate matrix and the division
        // in clipToScaledWidth.
        if (s <= 0.01f)
            return;
        GlStateManager.func_179094_E();
        // The translate comes before the scale so x and y stay in screen pixels and are not
        // multiplied by s. The text is then drawn at the local origin.
        GlStateManager.func_179109_b(x, y, 0f);
        GlStateManager.func_179152_a(s, s, 1f);
        fr().func_78276_b(text, 0, 0, color);
        GlStateManager.func_179121_F();
    }

    /**
     * Draw text with drop shadow, scaled for readability.
     *
     * @param text  string to draw
     * @param x     screen X (pixels)
     * @param y     screen Y (pixels)
     * @param color ARGB color
     */
    public static void drawScaledTextShadow(String text, int x, int y, int color) {
        float s = getTextScale();
        if (s <= 0.01f)
            return;
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(x, y, 0f);
        GlStateManager.func_179152_a(s, s, 1f);
        fr().func_175063_a(text, 0f, 0f, color);
        GlStateManager.func_179121_F();
    }

    /**
     * Draw text centered within a width, scaled for readability.
     *
     * @param text  string to draw
     * @param x     left edge of centering zone (pixels)
     * @param y     top (pixels)
     * @param width zone width (pixels)
     * @param color ARGB color
     */
    public static void drawScaledCenteredText(String text, int x, int y, int width, int color) {
        float s = getTextScale();
        if (s <= 0.01f)
            return;
        // The width is measured unscaled and then multiplied by s, because centering happens in
        // screen space before the scale is applied.
        float tw = fr().func_78256_a(text) * s;
        float drawX = x + (width - tw) / 2f;
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(drawX, y, 0f);
        GlStateManager.func_179152_a(s, s, 1f);
        fr().func_78276_b(text, 0, 0, color);
        GlStateManager.func_179121_F();
    }

    /**
     * Draw text centered on an X coordinate, scaled for readability.
     *
     * @param text  string to draw
     * @param cx    center X (pixels)
     * @param y     top (pixels)
     * @param color ARGB color
     */
    public static void drawScaledCenteredTextAtX(String text, int cx, int y, int color) {
        float s = getTextScale();
        if (s <= 0.01f)
            return;
        float tw = fr().func_78256_a(text) * s;
        float drawX = cx - tw / 2f;
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(drawX, y, 0f);
        GlStateManager.func_179152_a(s, s, 1f);
        fr().func_78276_b(text, 0, 0, color);
        GlStateManager.func_179121_F();
    }

    /**
     * Clip text to fit within maxWidth pixels (accounting for text scale). Same as
     * {@link #clipToWidth} with maxWidth divided by the scale factor.
     *
     * @param text     string to clip
     * @param maxWidth maximum width in pixels
     * @return clipped string with "..." appended if needed
     */
    public static String clipToScaledWidth(String text, int maxWidth) {
        float s = getTextScale();
        if (s <= 0.01f || text == null || text.isEmpty())
            return "";
        // Convert the scaled limit back to unscaled font pixels
        int unscaledMax = (int) (maxWidth / s);
        return clipToWidth(text, unscaledMax);
    }

    // ---- Scissor (clipping) -------------------------------------------------------------------
    private static int scissorOffsetY = 0;
    /**
     * Push a scroll offset. All subsequent beginScissor calls will subtract this offset from Y. Must be
     * popped with matching {@link #popScissorOffset}.
     */
    public static void pushScissorOffset(int offsetY) {
        scissorOffsetY += offsetY;
    }

    /**
     * Pop the scroll offset previously pushed.
     */
    public static void popScissorOffset(int offsetY) {
        scissorOffsetY -= offsetY;
    }

    /**
     * Begin a scissored (clipped) region. Any GUI/fonts drawn <b>between beginScissor and
     * endScissor</b> will only be visible inside the specified rect.
     * <p>
     * <b>MUST be paired with {@link #endScissor}</b>. Nests correctly. The coordinates are in
     * <i>GUI scale units</i> (matching mouseX/mouseY from GUI events) - GL scissor coordinates are
     * converted automatically.
     * <p>
     * <b>Scroll offset:</b> if a scroll offset has been pushed via {@link #pushScissorOffset}, the Y
     * coordinate is adjusted automatically so that child panels with scroll clip to the <i>visible</i>
     * portion of their container.
     */
    public static void beginScissor(int x, int y, int width, int height) {
        // The pushed scroll offset is subtracted before conversion, so a scrolled child clips to
        // where it appears on screen, not to its unscrolled layout position. The offset is
        // additive: nested pushes stack, and each pop must pass the same value that was pushed, or
        // later scissors are shifted.
        y -= scissorOffsetY;

        Minecraft mc = Minecraft.func_71410_x();
        // Coordinates arrive in GUI units and are multiplied by the GUI scale factor to reach
        // framebuffer pixels. Casting to int truncates, so fractional results lose up to one
        // pixel.
        double scale = new ScaledResolution(mc).func_78325_e();

        // GL scissor uses bottom-left origin; GUI uses top-left.
        int sx = (int) (x * scale);
        // GL scissor counts Y from the bottom of the framebuffer, so the rect's bottom edge (y +
        // height) is flipped against the display height. Example: display height 480, scale 2, y
        // 10, height 20 gives sy = 480 - 30 * 2 = 420.
        int sy = (int) (mc.field_71440_d - (y + height) * scale);
        int sw = (int) (width * scale);
        int sh = (int) (height * scale);

        // Shrink to intersection with parent scissor region (prevents nesting bugs)
        if (!scissorStack.isEmpty()) {
            int[] parent = scissorStack.peek();
            int px1 = parent[0], py1 = parent[1];
            int px2 = px1 + parent[2], py2 = py1 + parent[3];
            // The new box is intersected with the box on top of the stack, which is already in
            // pixel space and already intersected with its own parents. A child therefore can
            // never draw outside any ancestor.
            int nx1 = Math.max(sx, px1), ny1 = Math.max(sy, py1);
            int nx2 = Math.min(sx + sw, px2), ny2 = Math.min(sy + sh, py2);
            if (nx2 > nx1 && ny2 > ny1) {
                sx = nx1;
                sy = ny1;
                sw = nx2 - nx1;
                sh = ny2 - ny1;
            } else {
                // A disjoint or touching child becomes a zero-size box rather than falling back to
                // the parent box, so nothing inside it is drawn. It is still pushed so the
                // matching endScissor pops the right entry.
                sx = 0;
                sy = 0;
                sw = 0;
                sh = 0; // intersection empty → invisible area
            }
        }
        // Every call pushes exactly one entry, including empty ones. The stack depth must match
        // the number of open beginScissor calls for endScissor to restore the right parent.
        scissorStack.push(new int[]{sx, sy, sw, sh});
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(sx, sy, sw, sh);
    }

    /**
     * End the current scissored region and restore the parent's scissor (or disable scissor test if
     * none remains).
     */
    public static void endScissor() {
        // Popping is guarded, so an extra endScissor on an empty stack only disables the scissor
        // test and does not throw.
        if (!scissorStack.isEmpty())
            scissorStack.pop();
        if (scissorStack.isEmpty()) {
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
        } else {
            int[] prev = scissorStack.peek();
            // The parent box is reapplied because the GL scissor box was overwritten by the child.
            // Only the stored pixel values are used, so a later change in the scroll offset does
            // not affect it.
            GL11.glScissor(prev[0], prev[1], prev[2], prev[3]);
        }
    }

    /**
     * A single slot holds the paused box, so pause/resume cannot nest: a second pause before
     * resume overwrites the first saved box.
     */
    private static int[] pausedScissor = null;

    /**
     * Temporarily pause the current scissor region. Use before rendering overlays (tooltips, popups)
     * that should NOT be clipped by the scroll container.
     * <p>
     * <b>MUST be paired with {@link #resumeScissor}</b>.
     *
     * @see #resumeScissor
     */
    public static void pauseScissor() {
        // The live GL state is read instead of the stack, so a scissor enabled outside this class
        // is also paused and restored.
        if (GL11.glIsEnabled(GL11.GL_SCISSOR_TEST)) {
            // Save current scissor box
            IntBuffer buf = ByteBuffer.allocateDirect(64)
                    .order(ByteOrder.nativeOrder()).asIntBuffer();
            GL11.glGetInteger(GL11.GL_SCISSOR_BOX, buf);
            pausedScissor = new int[]{buf.get(0), buf.get(1), buf.get(2), buf.get(3)};
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
        } else {
            // Clearing the slot when the test was off makes the matching resumeScissor a no-op
            // instead of re-enabling a stale box.
            pausedScissor = null;
        }
    }

    /**
     * Resume the scissor region paused by {@link #pauseScissor}.
     *
     * @see #pauseScissor
     */
    public static void resumeScissor() {
        if (pausedScissor != null) {
            GL11.glEnable(GL11.GL_SCISSOR_TEST);
            GL11.glScissor(pausedScissor[0], pausedScissor[1], pausedScissor[2], pausedScissor[3]);
            // The slot is cleared after use so a repeated resume does nothing. The scissor stack
            // itself is never touched by pause or resume.
            pausedScissor = null;
        }
    }

    // ---- Blur fake (layered semi-transparent quads) -------------------------------------------
    /**
     * Fake blur background: draw a semi-transparent rect slightly expanded in several passes, then a
     * translucent overlay on the rect itself.
     *
     * @param radius half the number of expansion passes. Higher = softer but more draw calls.
     */
    public static void drawBlurRect(int x, int y, int width, int height,
                                    int radius, int color) {
        int a = (color >>> 24) & 0xFF;
        int r = (color >>> 16) & 0xFF;
        int g = (color >>> 8) & 0xFF;
        int b = color & 0xFF;

        // Draw expanding translucent layers
        int layers = radius * 2;
        // The total alpha is split over layers + 1 passes, with a floor of 2 so each pass stays
        // visible. Example: alpha 120 and radius 3 give 6 layers at alpha 17 each. A radius of 0
        // still draws one pass at the base size.
        int layerAlpha = Math.max(2, a / (layers + 1));
        int layerColor = (layerAlpha << 24) | (r << 16) | (g << 8) | b;
        // The loop is inclusive, so i = 0 also covers the rect itself. The area inside the rect is
        // drawn by every pass and builds up the most alpha.
        for (int i = 0; i <= layers; i++) {
            drawRect(x - i, y - i, width + i * 2, height + i * 2, layerColor);
        }
        // Core overlay
        int overlayAlpha = Math.min(255, a * 3 / 4);
        int overlay = (overlayAlpha << 24) | (r << 16) | (g << 8) | b;
        drawRect(x, y, width, height, overlay);
    }

    // ---- Wave / decorative lines -------------------------------------------------------------
    /**
     * Draw a wave band: a strip whose top edge follows a sine curve at full color and whose bottom
     * edge follows a flatter, shifted sine curve and fades to transparent.
     *
     * @param x         left edge
     * @param y         base Y of the top wave
     * @param width     width in pixels
     * @param height    distance from the top wave to the bottom edge
     * @param color     core wave color
     * @param segments  number of segments along the width
     * @param amplitude wave amplitude in pixels (the bottom edge uses half of it)
     * @param frequency number of full sine cycles across the width
     * @param phase     time-based offset for animation
     */
    public static void drawWaveBand(int x, int y, int width, int height,
                                    int color, int segments,
                                    float amplitude, float frequency, float phase) {
        float cr = (Colors.red(color) / 255f), cg = (Colors.green(color) / 255f), cb = (Colors.blue(color) / 255f), ca = (Colors.alpha(color) / 255f);

        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_179118_c();
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181706_f);

        // Float division spreads the width evenly. A segments value of 0 divides by zero, and the
        // loop then emits only one pair of vertices.
        float step = (float) width / segments;

        // Strip between the solid top wave and the faded bottom edge
        for (int i = 0; i <= segments; i++) {
            float px = x + i * step;
            // The phase of each sample depends on the index and frequency, so frequency 1 gives
            // exactly one full cycle across the width regardless of segment count.
            float wave = (float) Math.sin((i * frequency * 2 * Math.PI / segments) + phase) * amplitude;

            // Top vertex - solid
            buf.func_181662_b(px, y + wave, 0).func_181666_a(cr, cg, cb, ca).func_181675_d();
            // Bottom vertex - faded
            float waveBottom = (float) Math.sin((i * frequency * 2 * Math.PI / segments) + phase + 0.8) * amplitude * 0.5f;
            buf.func_181662_b(px, y + height + waveBottom, 0).func_181666_a(cr, cg, cb, 0f).func_181675_d();
        }
        tess.func_78381_a();

        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179141_d();
        GlStateManager.func_179089_o();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }
}
