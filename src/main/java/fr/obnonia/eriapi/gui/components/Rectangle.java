package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.ScaleMode;
import fr.obnonia.eriapi.gui.util.TextureRenderer;

import net.minecraft.util.ResourceLocation;

/**
 * A simple rectangle shape with solid fill, optional
 * rounded corners, and configurable border.
 * <p>Supports both solid colour fill and image fill via
 * {@link #fillImage(ResourceLocation)}.</p>
 *
 * <pre>{@code
 * // Solid colour
 * Rectangle r = new Rectangle()
 *     .originalPos(20, 20)
 *     .originalSize(120, 60)
 *     .fillColor(Colors.RED)
 *     .borderColor(Colors.WHITE)
 *     .borderThickness(2)
 *     .cornerRadius(5);
 * }</pre>
 */
public class Rectangle extends Shape {

    private int cornerRadius = 0;

    /** Optional texture for the fill area. */
    private ResourceLocation fillImage;
    /** How the image is scaled. */
    private ScaleMode fillScaleMode = ScaleMode.STRETCH;
    /** ARGB colour passed as tint for the image. */
    private int fillImageTint = 0xFFFFFFFF;
    /** Slice border size passed to the texture renderer. */
    private int fillSliceBorder = 0;

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;

        int sx = getX();
        int sy = getY();
        int sw = getWidth();
        int sh = getHeight();

        // Radius is scaled by the smaller axis factor so rounded corners stay circular; with
        // factors 1.5 and 2.0 a radius of 4 becomes 6.
        int scaledRadius = (int) (cornerRadius
                * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));

        // Fill – image takes priority over colour
        if (fillImage != null) {
            float eo = getEffectiveOpacity();
            // Skipping the draw at zero effective opacity avoids a texture bind for invisible
            // content.
            if (eo > 0f) {
                TextureRenderer.draw(fillImage, sx, sy, sw, sh,
                        fillScaleMode, fillImageTint, eo, fillSliceBorder);
            }
        } else {
            int fc = applyOpacity(fillColor);
            // A fully transparent fill, whether from the colour itself or after applying opacity,
            // draws nothing.
            if (Colors.alpha(fc) > 0) {
                // The rounded path is used only when the scaled radius is at least 1; small radii
                // at low scale truncate to 0 and give sharp corners.
                if (scaledRadius > 0) {
                    RenderUtil.drawRoundedRect(sx, sy, sw, sh, scaledRadius, fc);
                } else {
                    RenderUtil.drawRect(sx, sy, sw, sh, fc);
                }
            }
        }

        // Border
        int bc = applyOpacity(borderColor);
        // The border is always a square outline, even when the fill is rounded or image-based, and
        // it is drawn after the fill so it sits on top.
        if (Colors.alpha(bc) > 0) {
            RenderUtil.drawRectOutline(sx, sy, sw, sh, bc, borderThickness);
        }
    }

    // ── Fluent ──────────────────────────────────────────────────────

    @Override
    public Rectangle originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override
    public Rectangle originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override
    public Rectangle visible(boolean v) { super.visible(v); return this; }
    @Override
    public Rectangle enabled(boolean e) { super.enabled(e); return this; }
    @Override
    public Rectangle fillColor(int color) { super.fillColor(color); return this; }
    @Override
    public Rectangle borderColor(int color) { super.borderColor(color); return this; }
    @Override
    public Rectangle borderThickness(int t) { super.borderThickness(t); return this; }

    /**
     * Sets the corner radius for rounded rectangles. 0 = sharp corners.
     */
    public Rectangle cornerRadius(int radius) { this.cornerRadius = radius; return this; }

    /**
     * Sets a texture as the fill of this rectangle.
     * <p>When a fill image is set, the solid {@code fillColor} is ignored.</p>
     */
    public Rectangle fillImage(ResourceLocation image) { this.fillImage = image; return this; }

    /** @see ScaleMode for mode descriptions. */
    public Rectangle fillScaleMode(ScaleMode mode) { this.fillScaleMode = mode; return this; }

    /** ARGB tint applied to the fill image. */
    public Rectangle fillImageTint(int tint) { this.fillImageTint = tint; return this; }

    /** Slice border size used when drawing the fill image. */
    public Rectangle fillSliceBorder(int border) { this.fillSliceBorder = border; return this; }
}
