/*
 * Draws a filled circle, plain or soft-edged, with an optional outline, inscribed in the
 * component's box and using the inherited fill colour, border colour and thickness.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;

public class Circle extends Shape {
    private boolean soft;

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;

        int sx = getX(), sy = getY(), sw = getWidth(), sh = getHeight();
        // The radius fits the shorter side, so a 100 by 60 box gives a radius of 30 centred in the
        // box.
        int radius = Math.min(sw, sh) / 2;
        int cx = sx + sw / 2;
        int cy = sy + sh / 2;

        // Both colours pass through the component's opacity, and a fully transparent result skips
        // that draw.
        int fc = applyOpacity(fillColor);
        if (Colors.alpha(fc) > 0) {
            if (soft) {
                RenderUtil.drawSoftCircle(cx, cy, radius, fc);
            } else {
                RenderUtil.drawFilledCircle(cx, cy, radius, fc);
            }
        }

        int bc = applyOpacity(borderColor);
        // Soft circles never get an outline; the border is drawn only on plain circles whose
        // border colour stays visible.
        if (Colors.alpha(bc) > 0 && !soft) {
            RenderUtil.drawCircleOutline(cx, cy, radius, bc, borderThickness);
        }
    }

    public Circle soft(boolean soft) { this.soft = soft; return this; }
    public Circle soft() { return soft(true); }

    @Override public Circle originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public Circle originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public Circle visible(boolean v) { super.visible(v); return this; }
    @Override public Circle enabled(boolean e) { super.enabled(e); return this; }
    @Override public Circle fillColor(int c) { super.fillColor(c); return this; }
    @Override public Circle borderColor(int c) { super.borderColor(c); return this; }
    @Override public Circle borderThickness(int t) { super.borderThickness(t); return this; }
}
