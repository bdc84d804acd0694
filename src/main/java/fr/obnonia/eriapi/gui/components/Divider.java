/*
 * Draws a straight line, horizontal or vertical, filled with a single color or a two-color
 * gradient. It is centered across its box and inset by a margin at both ends. Its opacity is
 * applied to every color. The orientation and thickness setters keep the box's cross-axis size
 * equal to the thickness and move the length between width and height.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.util.RenderUtil;

/**
 * A simple horizontal or vertical line separator.
 * Can be solid color or gradient (start/end overrides).
 * Thickness defaults to 1 pixel (scales with window).
 */
public class Divider extends Component {

    private boolean horizontal   = true;
    private int     lineColor    = 0x40FFFFFF;
    private int     thickness    = 1;
    private boolean useGradient  = false;
    private int     gradientStart = 0xFFFFFF;
    private int     gradientEnd   = 0x40FFFFFF;
    /**
     * Design-space inset at each end of the line, along its length.
     */
    private int     margin       = 0;

    /**
     * The length becomes the width, because a new divider is horizontal.
     */
    public Divider(int x, int y, int length) {
        this.originalX      = x;
        this.originalY      = y;
        this.originalWidth  = length;
        this.originalHeight = this.thickness; // auto-set
    }

    // Rendering
    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        float eo = getEffectiveOpacity();
        if (eo <= 0f) return;

        int sx = getX(), sy = getY();
        // The margin is scaled with scaleW in both orientations.
        int sMargin = ScaleManager.scaleW(margin);
        // The thickness is scaled by height and never drops below one pixel, so a thin line stays
        // visible at small scales.
        int sThick = Math.max(1, ScaleManager.scaleH(thickness));

        if (horizontal) {
            int sw = getWidth() - sMargin * 2;
            // Nothing is drawn when the two margins use up the whole length.
            if (sw <= 0) return;
            int drawX = sx + sMargin;
            // The line is centered vertically in the box. For a height of 5 and sThick 1, it is
            // drawn at sy+2.
            int drawY = sy + (getHeight() - sThick) / 2;

            if (useGradient) {
                int cs = applyOpacity(gradientStart);
                int ce = applyOpacity(gradientEnd);
                RenderUtil.drawGradientH(drawX, drawY, sw, sThick, cs, ce);
            } else {
                RenderUtil.drawRect(drawX, drawY, sw, sThick, applyOpacity(lineColor));
            }
        } else {
            int sh = getHeight() - sMargin * 2;
            if (sh <= 0) return;
            // Same centering as the horizontal case, across the width.
            int drawX = sx + (getWidth() - sThick) / 2;
            int drawY = sy + sMargin;

            if (useGradient) {
                int cs = applyOpacity(gradientStart);
                int ce = applyOpacity(gradientEnd);
                RenderUtil.drawGradientV(drawX, drawY, sThick, sh, cs, ce);
            } else {
                RenderUtil.drawRect(drawX, drawY, sThick, sh, applyOpacity(lineColor));
            }
        }
    }

    // Fluent API overrides
    @Override public Divider originalPos(int x, int y)     { super.originalPos(x, y); return this; }
    @Override public Divider originalSize(int w, int h)    { super.originalSize(w, h); return this; }
    @Override public Divider visible(boolean v)            { super.visible(v); return this; }
    @Override public Divider enabled(boolean e)            { super.enabled(e); return this; }

    /**
     * Coming from vertical, the length stored in the height is moved back into the width; the
     * height then becomes the thickness.
     */
    public Divider horizontal() { if (!horizontal) this.originalWidth = originalHeight; this.horizontal = true;  this.originalHeight = thickness; return this; }
    /**
     * Takes the current width as the length, moves it into the height, and narrows the width to
     * the thickness.
     */
    public Divider vertical()   { this.horizontal = false; int len = (int) originalWidth; this.originalWidth = thickness; this.originalHeight = len; return this; }
    /**
     * Setting a solid color turns the gradient off; gradient() turns it back on.
     */
    public Divider color(int color)                 { this.lineColor = color; this.useGradient = false; return this; }
    /**
     * Clamped to at least 1, and copied into whichever dimension is the cross axis for the current
     * orientation.
     */
    public Divider thickness(int thickness)         { this.thickness = Math.max(1, thickness); if (horizontal) this.originalHeight = this.thickness; else this.originalWidth = this.thickness; return this; }
    public Divider gradient(int colorStart, int colorEnd) { this.gradientStart = colorStart; this.gradientEnd = colorEnd; this.useGradient = true; return this; }
    public Divider margin(int margin)               { this.margin = Math.max(0, margin); return this; }
}
