/*
 * Draws an isosceles triangle filling the component's bounds with its apex pointing in the chosen
 * Direction. The base lies along the opposite edge, and the apex sits at the middle of the edge it
 * points to. Fill and border colours are faded by the component opacity, and each is drawn only
 * when its faded alpha is above zero, with the outline over the fill.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;

public class Triangle extends Shape {

    public enum Direction { UP, DOWN, LEFT, RIGHT }

    private Direction direction = Direction.UP;

    public Triangle() {}
    public Triangle(Direction direction) { this.direction = direction; }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;

        int sx = getX();
        int sy = getY();
        int sw = getWidth();
        int sh = getHeight();

        int x1, y1, x2, y2, x3, y3;
        switch (direction) {
            // For UP with sx=0, sy=0, sw=15 and sh=10, the vertices are (0,10), (15,10) and the
            // apex (7,0); integer halving shifts the apex left or up for odd sizes.
            case UP:    x1 = sx;      y1 = sy + sh; x2 = sx + sw; y2 = sy + sh; x3 = sx + sw/2; y3 = sy; break;
            case DOWN:  x1 = sx;      y1 = sy;      x2 = sx + sw; y2 = sy;      x3 = sx + sw/2; y3 = sy + sh; break;
            case LEFT:  x1 = sx + sw; y1 = sy;      x2 = sx + sw; y2 = sy + sh; x3 = sx;       y3 = sy + sh/2; break;
            case RIGHT: default:
                x1 = sx;      y1 = sy;      x2 = sx;      y2 = sy + sh; x3 = sx + sw; y3 = sy + sh/2; break;
        }

        int fc = applyOpacity(fillColor);
        if (Colors.alpha(fc) > 0) {
            RenderUtil.drawTriangle(x1, y1, x2, y2, x3, y3, fc);
        }

        int bc = applyOpacity(borderColor);
        if (Colors.alpha(bc) > 0) {
            RenderUtil.drawTriangleOutline(x1, y1, x2, y2, x3, y3, bc);
        }
    }

    /**
     * These overrides only narrow the return type, so chained calls keep Triangle methods.
     */
    @Override public Triangle originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public Triangle originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public Triangle visible(boolean v) { super.visible(v); return this; }
    @Override public Triangle enabled(boolean e) { super.enabled(e); return this; }
    @Override public Triangle fillColor(int color) { super.fillColor(color); return this; }
    @Override public Triangle borderColor(int color) { super.borderColor(color); return this; }
    @Override public Triangle borderThickness(int t) { super.borderThickness(t); return this; }

    public Triangle direction(Direction d) { this.direction = d; return this; }
    public Direction getDirection() { return direction; }
}
