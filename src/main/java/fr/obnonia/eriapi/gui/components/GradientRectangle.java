/*
 * Fills a rectangle with a two-colour linear gradient, vertical or horizontal, optionally with
 * rounded corners. render scales the radius by the smaller axis factor, multiplies both colours'
 * alpha by the effective opacity and draws nothing when both are then fully transparent. A radius
 * that scales to 0 or below uses a single gradient call; otherwise the shape is built from
 * gradient strips, quarter-circle arcs and flat bands.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;

public class GradientRectangle extends Component {

    public enum Direction { VERTICAL, HORIZONTAL }

    private Direction direction = Direction.VERTICAL;
    /**
     * ARGB end colours, A for top or left and B for bottom or right; both start fully transparent,
     * so nothing is drawn until vertical or horizontal sets them.
     */
    private int colorA   = 0x00000000;
    private int colorB   = 0x00000000;
    private int cornerRadius = 0;

    public GradientRectangle vertical(int topColor, int bottomColor) {
        this.direction = Direction.VERTICAL;
        this.colorA = topColor;
        this.colorB = bottomColor;
        return this;
    }

    public GradientRectangle horizontal(int leftColor, int rightColor) {
        this.direction = Direction.HORIZONTAL;
        this.colorA = leftColor;
        this.colorB = rightColor;
        return this;
    }

    public GradientRectangle cornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }


    @Override public GradientRectangle originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public GradientRectangle originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public GradientRectangle visible(boolean v)         { super.visible(v);         return this; }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;

        int sx = getX(), sy = getY(), sw = getWidth(), sh = getHeight();
        float eo = getEffectiveOpacity();

        int cA = applyOpacity(colorA, eo);
        int cB = applyOpacity(colorB, eo);

        if (Colors.alpha(cA) == 0 && Colors.alpha(cB) == 0) return;

        int scaledRadius = (int) (cornerRadius * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));
        if (scaledRadius > 0) {
            renderRounded(sx, sy, sw, sh, scaledRadius, cA, cB);
        } else {
            renderFlat(sx, sy, sw, sh, cA, cB);
        }
    }

    private void renderFlat(int x, int y, int w, int h, int cA, int cB) {
        if (direction == Direction.VERTICAL) {
            RenderUtil.drawGradientV(x, y, w, h, cA, cB);
        } else {
            RenderUtil.drawGradientH(x, y, w, h, cA, cB);
        }
    }

    private void renderRounded(int x, int y, int w, int h, int r, int cA, int cB) {
        // Clamps the radius to half the shorter side so opposite corners never overlap and strip
        // sizes stay non-negative; e.g. r 30 on a box 40 high becomes 20.
        r = Math.min(r, Math.min(w, h) / 2);

        if (direction == Direction.VERTICAL) {
            // The middle and the side strips start r pixels in, so their end colours are taken at
            // r/h along the gradient; e.g. r 10, h 100 gives 10% and 90%. The r-high end bands are
            // filled once, flat, by the rectangles below.
            float topRatio = (float) r / h;
            float bottomRatio = 1.0f - topRatio;
            int cTopEdge = Colors.lerp(cA, cB, topRatio);
            int cBottomEdge = Colors.lerp(cA, cB, bottomRatio);

            RenderUtil.drawGradientV(x + r, y + r, w - 2 * r, h - 2 * r, cTopEdge, cBottomEdge);
            RenderUtil.drawGradientV(x, y + r, r, h - 2 * r, cTopEdge, cBottomEdge);
            RenderUtil.drawGradientV(x + w - r, y + r, r, h - 2 * r, cTopEdge, cBottomEdge);

            // The corners take the exact end colours rather than the blended edge colours, so each
            // rounded corner is flat cA at the top and cB at the bottom.
            RenderUtil.drawArc(x + r, y + r, r, 270, 360, cA, true);
            RenderUtil.drawArc(x + w - r, y + r, r, 0, 90, cA, true);
            RenderUtil.drawArc(x + r, y + h - r, r, 180, 270, cB, true);
            RenderUtil.drawArc(x + w - r, y + h - r, r, 90, 180, cB, true);

            RenderUtil.drawRect(x + r, y, w - 2 * r, r, cA);
            RenderUtil.drawRect(x + r, y + h - r, w - 2 * r, r, cB);
        } else {
            // Mirror of the vertical case along x: the blend is taken at r/w, the top and bottom
            // strips carry the gradient, and the left and right bands and corners use the flat end
            // colours.
            float leftRatio = (float) r / w;
            float rightRatio = 1.0f - leftRatio;
            int cLeftEdge = Colors.lerp(cA, cB, leftRatio);
            int cRightEdge = Colors.lerp(cA, cB, rightRatio);

            RenderUtil.drawGradientH(x + r, y + r, w - 2 * r, h - 2 * r, cLeftEdge, cRightEdge);
            RenderUtil.drawGradientH(x + r, y, w - 2 * r, r, cLeftEdge, cRightEdge);
            RenderUtil.drawGradientH(x + r, y + h - r, w - 2 * r, r, cLeftEdge, cRightEdge);

            RenderUtil.drawArc(x + r, y + r, r, 270, 360, cA, true);
            RenderUtil.drawArc(x + w - r, y + r, r, 0, 90, cB, true);
            RenderUtil.drawArc(x + r, y + h - r, r, 180, 270, cA, true);
            RenderUtil.drawArc(x + w - r, y + h - r, r, 90, 180, cB, true);

            RenderUtil.drawRect(x, y + r, r, h - 2 * r, cA);
            RenderUtil.drawRect(x + w - r, y + r, r, h - 2 * r, cB);
        }
    }

    /**
     * Scales only the alpha byte and keeps RGB; at opacity 1 or more the colour passes through
     * unchanged, e.g. alpha 200 at 0.5 becomes 100.
     */
    private static int applyOpacity(int color, float opacity) {
        if (opacity >= 1.0f) return color;
        int a = (int) (Colors.alpha(color) * opacity);
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
