/*
 * Draws a progress indicator whose fill is proportional to a value clamped to 0..1, in one of
 * several shapes: a horizontal or vertical bar, a ring, a pie, a regular polygon outline or a
 * square outline, with an optional centered label. The setters store style options and return the
 * instance so calls can be chained. value() records the target and either sets displayValue to it
 * at once or starts an eased animation whose update callback writes displayValue. render() reads
 * displayValue each frame and picks a shape routine by shape, which draws the background track and
 * then the filled part, and draws the label last. Outline shapes trace the fill edge by edge with
 * thick quads, while bars use plain rects, scissored rounded rects or one rect per segment.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.anim.Animation;
import fr.obnonia.eriapi.gui.anim.AnimationManager;
import fr.obnonia.eriapi.gui.anim.Easing;
import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import org.lwjgl.opengl.GL11;

/**
 * targetValue is the last clamped value passed to value() and is what getValue() returns.
 * displayValue is what gets drawn, and it trails targetValue while an animation runs.
 */
public class ProgressBarEnhanced extends Component {

    /**
     * Bars read only RIGHT_TO_LEFT and TOP_TO_BOTTOM, and every other constant gives left-to-right
     * or bottom-to-top. Ring and pie read only COUNTERCLOCKWISE. Polygon and square shapes ignore
     * direction.
     */
    public enum FillDirection {
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT,
        BOTTOM_TO_TOP,
        TOP_TO_BOTTOM,
        CLOCKWISE,
        COUNTERCLOCKWISE
    }

    private float targetValue = 0f;
    private float displayValue = 0f;

    /**
     * Holds the running value animation, or null. Its own completion callback clears it, and so
     * does animate(false).
     */
    private Animation valueAnim = null;

    private BarShape shape = BarShape.HORIZONTAL;
    private FillDirection direction = FillDirection.LEFT_TO_RIGHT;

    /**
     * Colors are packed ARGB ints and pass through applyOpacity before drawing.
     */
    private int fillColorVal = 0xFF00D4FF;
    private int bgColor = 0xFF2B2B2B;
    /**
     * Stroke thickness in unscaled pixels, used only by the ring, polygon and square shapes; bars
     * ignore it.
     */
    private int barWidth = 8;

    /**
     * gradientFill() sets this and fillColor() clears it, so whichever was called last decides
     * between solid and gradient fill.
     */
    private boolean useGradient = false;
    private int gradientStart = 0xFF00D4FF;
    private int gradientEnd = 0xFF6B2FA0;

    /**
     * A value of 0 or 1 means a continuous bar. Only values above 1 split horizontal or vertical
     * bars into cells, and the other shapes ignore it.
     */
    private int segmentCount = 0;
    private int segmentGap = 2;

    /**
     * Unscaled radius used by bars and the square outline; 0 gives sharp corners.
     */
    private int cornerRadiusPx = 0;

    private boolean animateEnabled = true;
    /**
     * Duration handed to Animation.create for each animated change, kept at 1 or more by
     * animationSpeed().
     */
    private int animSpeedTicks = 10;

    private String labelText = null;
    /**
     * Multiplied with RenderUtil.getTextScale() to get the label's final scale.
     */
    private float labelScaleFactor = 1f;
    /**
     * When true, the percentage text replaces labelText.
     */
    private boolean showPct = false;
    private int labelColor = 0xFFFFFFFF;

    /**
     * Stores the unscaled geometry in the inherited original fields. render() reads position and
     * size through getX(), getY(), getWidth() and getHeight() instead.
     */
    public ProgressBarEnhanced(int x, int y, int width, int height) {
        this.originalX = x;
        this.originalY = y;
        this.originalWidth = width;
        this.originalHeight = height;
    }

    public ProgressBarEnhanced shape(BarShape shape) {
        this.shape = shape;
        return this;
    }

    /**
     * Clamps v to 0..1, so 1.3 becomes 1 and -0.2 becomes 0. With animation on and a change of
     * more than 0.001 from the previous target, a new eased animation replaces any running one.
     */
    public ProgressBarEnhanced value(float v) {
        float clamped = Math.max(0f, Math.min(1f, v));
        if (animateEnabled && Math.abs(clamped - targetValue) > 0.001f) {
            // The animation starts from the value currently on screen rather than the old target,
            // so a change made mid-animation continues from where the bar is and does not jump.
            float fromVal = displayValue;
            if (valueAnim != null) {
                // The old animation is stopped before the field is overwritten, because after the
                // reassignment this object keeps no reference to it.
                valueAnim.stop();
            }
            valueAnim = Animation.create(fromVal, clamped, animSpeedTicks)
                    .easing(Easing.EASE_OUT)
                    .onUpdate(new Animation.FloatConsumer() {
                        @Override
                        public void accept(float val) {
                            displayValue = val;
                        }
                    })
                    .onComplete(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the field lets the else-if branch below set displayValue
                            // directly again on later calls.
                            valueAnim = null;
                        }
                    });
            AnimationManager.getInstance().play(valueAnim);
        } else if (valueAnim == null || valueAnim.isFinished()) {
            // With animation off, or when the change is within 0.001, the displayed value snaps
            // straight to the target; a running animation toward that target is left to end it.
            displayValue = clamped;
        }
        // The target is updated on every path, so the next call compares against this value even
        // when displayValue was left to a running animation.
        targetValue = clamped;
        return this;
    }

    /**
     * Picking a solid color also turns the gradient off.
     */
    public ProgressBarEnhanced fillColor(int argb) {
        this.fillColorVal = argb;
        this.useGradient = false;
        return this;
    }

    public ProgressBarEnhanced backgroundColor(int argb) {
        this.bgColor = argb;
        return this;
    }

    /**
     * Values below 1 are raised to 1.
     */
    public ProgressBarEnhanced barWidth(int px) {
        this.barWidth = Math.max(1, px);
        return this;
    }

    public ProgressBarEnhanced gradientFill(int startColor, int endColor) {
        this.gradientStart = startColor;
        this.gradientEnd = endColor;
        this.useGradient = true;
        return this;
    }

    /**
     * Negative counts are stored as 0, meaning a continuous bar.
     */
    public ProgressBarEnhanced segments(int n) {
        this.segmentCount = Math.max(0, n);
        return this;
    }

    public ProgressBarEnhanced segmentGap(int px) {
        this.segmentGap = Math.max(0, px);
        return this;
    }

    /**
     * Turning animation off sets the drawn value to the target and stops any running animation.
     * Turning it on has no effect until the next value() call.
     */
    public ProgressBarEnhanced animate(boolean enabled) {
        this.animateEnabled = enabled;
        if (!enabled) {
            displayValue = targetValue;
            if (valueAnim != null) {
                valueAnim.stop();
                valueAnim = null;
            }
        }
        return this;
    }

    /**
     * Values below 1 are raised to 1 tick.
     */
    public ProgressBarEnhanced animationSpeed(int ticks) {
        this.animSpeedTicks = Math.max(1, ticks);
        return this;
    }

    public ProgressBarEnhanced direction(FillDirection dir) {
        this.direction = dir;
        return this;
    }

    /**
     * A null or empty text shows nothing unless showPercentage is on.
     */
    public ProgressBarEnhanced label(String text) {
        this.labelText = text;
        return this;
    }

    /**
     * Values below 0.1 are raised to 0.1.
     */
    public ProgressBarEnhanced labelScale(float s) {
        this.labelScaleFactor = Math.max(0.1f, s);
        return this;
    }

    public ProgressBarEnhanced showPercentage(boolean show) {
        this.showPct = show;
        return this;
    }

    public ProgressBarEnhanced cornerRadius(int px) {
        this.cornerRadiusPx = Math.max(0, px);
        return this;
    }

    /**
     * These overrides narrow the return type so a chain of calls keeps the ProgressBarEnhanced
     * type.
     */
    @Override public ProgressBarEnhanced originalPos(int x, int y)    { super.originalPos(x, y);       return this; }
    @Override public ProgressBarEnhanced originalSize(int w, int h)    { super.originalSize(w, h);      return this; }
    @Override public ProgressBarEnhanced visible(boolean v)            { super.visible(v);              return this; }
    @Override public ProgressBarEnhanced enabled(boolean e)            { super.enabled(e);              return this; }

    /**
     * Returns the target and not the animated value; use getDisplayValue() for what is drawn right
     * now.
     */
    public float getValue()        { return targetValue; }
    public float getDisplayValue() { return displayValue; }

    /**
     * Copies displayValue into dv once, so every drawing step in this frame uses the same value.
     * Polygon shapes differ only in side count, and 4 sides give a diamond because the first
     * vertex sits straight above the center. A shape with no case draws nothing, but the label is
     * still drawn.
     */
    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;

        int x = getX();
        int y = getY();
        int w = getWidth();
        int h = getHeight();

        float dv = displayValue;

        switch (shape) {
            case HORIZONTAL: renderHorizontal(x, y, w, h, dv); break;
            case VERTICAL:   renderVertical(x, y, w, h, dv); break;
            case CIRCULAR:   renderCircular(x, y, w, h, dv); break;
            case PIE:        renderPie(x, y, w, h, dv); break;
            case DIAMOND:    renderPolygon(x, y, w, h, dv, 4); break;
            case PENTAGON:   renderPolygon(x, y, w, h, dv, 5); break;
            case HEXAGON:    renderPolygon(x, y, w, h, dv, 6); break;
            case OCTAGON:    renderPolygon(x, y, w, h, dv, 8); break;
            case SQUARE:     renderSquare(x, y, w, h, dv); break;
            default: break;
        }

        renderLabel(x, y, w, h);
    }

    /**
     * Draws the track, then a fill w*dv wide truncated to whole pixels. For example w=120 and
     * dv=0.25 give 30 px, starting at x for left-to-right or at x+90 for right-to-left.
     */
    private void renderHorizontal(int x, int y, int w, int h, float dv) {
        int scaledRadius = scaledCornerRadius(w, h);

        if (scaledRadius > 0) {
            RenderUtil.drawRoundedRect(x, y, w, h, scaledRadius, applyOpacity(bgColor));
        } else {
            RenderUtil.drawRect(x, y, w, h, applyOpacity(bgColor));
        }

        // Near-zero values draw only the track.
        if (dv <= 0.001f) return;

        boolean leftToRight = direction != FillDirection.RIGHT_TO_LEFT;
        int totalFill = (int) (w * dv);
        // Truncation can still give 0 on narrow bars, for example w=50 and dv=0.01 give 0.5, which
        // becomes 0, so nothing is drawn.
        if (totalFill <= 0) return;

        // More than one segment sends drawing to the cell routine, which works out its own widths
        // from dv.
        if (segmentCount > 1) {
            renderHorizontalSegments(x, y, w, h, dv, leftToRight, scaledRadius);
        } else {
            int fx = leftToRight ? x : x + w - totalFill;
            if (useGradient) {
                if (leftToRight) {
                    RenderUtil.drawGradientH(fx, y, totalFill, h, applyOpacity(gradientStart), applyOpacity(gradientEnd));
                } else {
                    // The colors are swapped for right-to-left so that gradientStart sits at the
                    // right edge, where the fill begins. This gradient path draws a plain rect
                    // whatever the corner radius.
                    RenderUtil.drawGradientH(fx, y, totalFill, h, applyOpacity(gradientEnd), applyOpacity(gradientStart));
                }
            } else {
                // The full-size rounded rect is drawn, but a scissor clips it to the filled span.
                // This keeps the track's rounded ends and leaves the cut edge straight.
                if (scaledRadius > 0) {
                    RenderUtil.beginScissor(fx, y, totalFill, h);
                    RenderUtil.drawRoundedRect(x, y, w, h, scaledRadius, applyOpacity(fillColorVal));
                    RenderUtil.endScissor();
                } else {
                    RenderUtil.drawRect(fx, y, totalFill, h, applyOpacity(fillColorVal));
                }
            }
        }
    }

    /**
     * Splits the width into equal cells separated by scaled gaps. For example w=100, 5 segments
     * and gap 2 at factor 1 give totalGaps 8 and segW (100-8)/5=18. Then dv=0.5 gives fullSegments
     * 2.5, so cells 0 and 1 are full, cell 2 gets 9 px and the rest stay empty.
     */
    private void renderHorizontalSegments(int x, int y, int w, int h, float dv, boolean leftToRight, int scaledRadius) {
        int scaledGap = Math.max(0, (int) (segmentGap * ScaleManager.factorX()));
        int totalGaps = (segmentCount - 1) * scaledGap;
        // Integer division can leave a few unused pixels at the far end, and the width never drops
        // below 1.
        int segW = Math.max(1, (w - totalGaps) / segmentCount);

        float fullSegments = dv * segmentCount;
        int fullCount = (int) fullSegments;
        float partial = fullSegments - fullCount;

        for (int i = 0; i < segmentCount; i++) {
            // i is the fill order and idx is the cell's position on screen. For right-to-left,
            // fill step 0 is the rightmost cell.
            int idx = leftToRight ? i : (segmentCount - 1 - i);
            int sx = x + idx * (segW + scaledGap);

            float segFill;
            if (i < fullCount) segFill = 1.0f;
            else if (i == fullCount) segFill = partial;
            else segFill = 0.0f;

            if (segFill <= 0.001f) continue;

            int fillW = (int) (segW * segFill);
            if (fillW <= 0) continue;

            // Color follows the fill order i and not the position, so a gradient always runs from
            // the side where filling starts.
            int color = segmentColor(i, segmentCount);
            // A partly filled cell is anchored to the side the fill comes from.
            int drawX = leftToRight ? sx : sx + segW - fillW;

            if (scaledRadius > 0) {
                // The radius is capped at half the drawn piece's smaller side, so thin partial
                // cells still get a valid rounded rect.
                int r = Math.min(scaledRadius, Math.min(fillW, h) / 2);
                RenderUtil.drawRoundedRect(drawX, y, fillW, h, r, applyOpacity(color));
            } else {
                RenderUtil.drawRect(drawX, y, fillW, h, applyOpacity(color));
            }
        }
    }

    /**
     * Draws the track, then a fill h*dv tall. For example h=80 and dv=0.4 give 32 px;
     * bottom-to-top places it at y+48 and top-to-bottom at y.
     */
    private void renderVertical(int x, int y, int w, int h, float dv) {
        int scaledRadius = scaledCornerRadius(w, h);

        if (scaledRadius > 0) {
            RenderUtil.drawRoundedRect(x, y, w, h, scaledRadius, applyOpacity(bgColor));
        } else {
            RenderUtil.drawRect(x, y, w, h, applyOpacity(bgColor));
        }

        if (dv <= 0.001f) return;

        boolean bottomToTop = direction != FillDirection.TOP_TO_BOTTOM;
        int totalFill = (int) (h * dv);
        if (totalFill <= 0) return;

        if (segmentCount > 1) {
            renderVerticalSegments(x, y, w, h, dv, bottomToTop, scaledRadius);
        } else {
            int fy = bottomToTop ? y + h - totalFill : y;
            if (useGradient) {
                if (bottomToTop) {
                    // The color order is swapped between the two directions so the gradient
                    // follows the direction the fill grows in.
                    RenderUtil.drawGradientV(x, fy, w, totalFill, applyOpacity(gradientEnd), applyOpacity(gradientStart));
                } else {
                    RenderUtil.drawGradientV(x, fy, w, totalFill, applyOpacity(gradientStart), applyOpacity(gradientEnd));
                }
            } else {
                if (scaledRadius > 0) {
                    // Same scissor approach as the horizontal bar: the full rounded rect is
                    // clipped to the filled band.
                    RenderUtil.beginScissor(x, fy, w, totalFill);
                    RenderUtil.drawRoundedRect(x, y, w, h, scaledRadius, applyOpacity(fillColorVal));
                    RenderUtil.endScissor();
                } else {
                    RenderUtil.drawRect(x, fy, w, totalFill, applyOpacity(fillColorVal));
                }
            }
        }
    }

    /**
     * For example h=64, 4 segments and gap 2 give totalGaps 6 and segH 58/4=14. With dv=0.75,
     * fullSegments is 3, so three cells are full and the fourth gets partial 0 and is skipped.
     */
    private void renderVerticalSegments(int x, int y, int w, int h, float dv, boolean bottomToTop, int scaledRadius) {
        int scaledGap = Math.max(0, (int) (segmentGap * ScaleManager.factorY()));
        int totalGaps = (segmentCount - 1) * scaledGap;
        int segH = Math.max(1, (h - totalGaps) / segmentCount);

        float fullSegments = dv * segmentCount;
        int fullCount = (int) fullSegments;
        float partial = fullSegments - fullCount;

        for (int i = 0; i < segmentCount; i++) {
            // Bottom-to-top maps fill step 0 to the lowest cell, at idx segmentCount-1.
            int idx = bottomToTop ? (segmentCount - 1 - i) : i;
            int sy = y + idx * (segH + scaledGap);

            float segFill;
            if (i < fullCount) segFill = 1.0f;
            else if (i == fullCount) segFill = partial;
            else segFill = 0.0f;

            if (segFill <= 0.001f) continue;

            int fillH = (int) (segH * segFill);
            if (fillH <= 0) continue;

            int color = segmentColor(i, segmentCount);
            // A partial cell is anchored to the bottom of its slot when filling upward.
            int drawY = bottomToTop ? sy + segH - fillH : sy;

            if (scaledRadius > 0) {
                int r = Math.min(scaledRadius, Math.min(w, fillH) / 2);
                RenderUtil.drawRoundedRect(x, drawY, w, fillH, r, applyOpacity(color));
            } else {
                RenderUtil.drawRect(x, drawY, w, fillH, applyOpacity(color));
            }
        }
    }

    /**
     * The ring fits the smaller side. For example w=h=40 with bar width 8 at factor 1 give outerR
     * 20 and innerR 12. The inner radius is floored at 0.5 because scaledBarWidth may equal
     * outerR.
     */
    private void renderCircular(int x, int y, int w, int h, float dv) {
        int cx = x + w / 2;
        int cy = y + h / 2;
        float outerR = Math.min(w, h) / 2f;
        int scaledBW = scaledBarWidth(w, h);
        float innerR = Math.max(0.5f, outerR - scaledBW);

        drawRing(cx, cy, outerR, innerR, 0f, 360f, applyOpacity(bgColor));

        if (dv <= 0.001f) return;

        // The sweep is in degrees, so dv=0.25 gives a 90-degree arc.
        float sweep = dv * 360f;
        boolean cw = direction != FillDirection.COUNTERCLOCKWISE;

        if (useGradient) {
            drawRingGradient(cx, cy, outerR, innerR, sweep, cw,
                    applyOpacity(gradientStart), applyOpacity(gradientEnd));
        } else {
            if (cw) {
                drawRing(cx, cy, outerR, innerR, 0f, sweep, applyOpacity(fillColorVal));
            } else {
                // Counterclockwise fill covers the arc from 360-sweep to 360, so it ends at 12
                // o'clock and grows back the other way.
                drawRing(cx, cy, outerR, innerR, 360f - sweep, 360f, applyOpacity(fillColorVal));
            }
        }
    }

    /**
     * Builds a triangle strip that alternates outer and inner points at segments+1 angles. The
     * segment count grows with the radius but is never below 32, so a radius of 40 gives 60.
     * Angles are measured from 12 o'clock because 90 is subtracted before conversion; with screen
     * y pointing down, increasing angle runs clockwise.
     */
    private void drawRing(int cx, int cy, float outerR, float innerR, float startDeg, float endDeg, int color) {
        int segments = Math.max(32, (int) (outerR * 1.5f));
        float span = endDeg - startDeg;
        // Arcs under 0.1 degree are skipped.
        if (Math.abs(span) < 0.1f) return;

        float r = Colors.red(color) / 255f;
        float g = Colors.green(color) / 255f;
        float b = Colors.blue(color) / 255f;
        float a = Colors.alpha(color) / 255f;

        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        // Color uses standard alpha blending, while the alpha channel takes the source value
        // unchanged.
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181706_f);

        float startRad = (float) Math.toRadians(startDeg - 90f);
        float endRad = (float) Math.toRadians(endDeg - 90f);

        for (int i = 0; i <= segments; i++) {
            float angle = startRad + (endRad - startRad) * i / segments;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);

            // Each vertex gets three coordinates and four color components; outer then inner order
            // keeps the strip's triangles between the two circles.
            buf.func_181662_b(cx + outerR * cos, cy + outerR * sin, 0.0D)
                    .func_181666_a(r, g, b, a).func_181675_d();
            buf.func_181662_b(cx + innerR * cos, cy + innerR * sin, 0.0D)
                    .func_181666_a(r, g, b, a).func_181675_d();
        }

        tess.func_78381_a();
        GlStateManager.func_179089_o();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }

    /**
     * Works like drawRing, but each angle step gets a color lerped by t = i/segments, so
     * gradientStart sits where the arc starts and gradientEnd where it ends. For counterclockwise
     * the arc starts at 360-sweep, which puts gradientStart at the far end of the fill and
     * gradientEnd at 12 o'clock.
     */
    private void drawRingGradient(int cx, int cy, float outerR, float innerR,
                                  float sweepDeg, boolean clockwise,
                                  int colorStart, int colorEnd) {
        int segments = Math.max(32, (int) (outerR * 1.5f));
        if (sweepDeg < 0.1f) return;

        float startDeg = clockwise ? 0f : (360f - sweepDeg);
        float endDeg = clockwise ? sweepDeg : 360f;

        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_179118_c();
        // Smooth shading lets vertex colors blend across each triangle; the shade model is set
        // back to GL_FLAT after drawing.
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181706_f);

        float startRad = (float) Math.toRadians(startDeg - 90f);
        float endRad = (float) Math.toRadians(endDeg - 90f);

        for (int i = 0; i <= segments; i++) {
            float t = (float) i / segments;
            float angle = startRad + (endRad - startRad) * t;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);

            int c = lerpColor(colorStart, colorEnd, t);
            float cr = Colors.red(c) / 255f;
            float cg = Colors.green(c) / 255f;
            float cb = Colors.blue(c) / 255f;
            float ca = Colors.alpha(c) / 255f;

            buf.func_181662_b(cx + outerR * cos, cy + outerR * sin, 0.0D)
                    .func_181666_a(cr, cg, cb, ca).func_181675_d();
            buf.func_181662_b(cx + innerR * cos, cy + innerR * sin, 0.0D)
                    .func_181666_a(cr, cg, cb, ca).func_181675_d();
        }

        tess.func_78381_a();
        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179141_d();
        GlStateManager.func_179089_o();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }

    /**
     * The track is a full disc. drawArc receives the radius truncated to an int, while the
     * gradient path uses the float radius.
     */
    private void renderPie(int x, int y, int w, int h, float dv) {
        int cx = x + w / 2;
        int cy = y + h / 2;
        float radius = Math.min(w, h) / 2f;

        RenderUtil.drawArc(cx, cy, (int) radius, 0f, 360f, applyOpacity(bgColor), true);

        if (dv <= 0.001f) return;

        float sweep = dv * 360f;
        boolean cw = direction != FillDirection.COUNTERCLOCKWISE;
        float startDeg = cw ? 0f : (360f - sweep);
        float endDeg = cw ? sweep : 360f;

        if (useGradient) {
            // Here the gradient is radial: gradientStart at the center and gradientEnd at the rim,
            // not along the sweep.
            drawPieSectorGradient(cx, cy, radius, startDeg, endDeg,
                    applyOpacity(gradientStart), applyOpacity(gradientEnd));
        } else {
            RenderUtil.drawArc(cx, cy, (int) radius, startDeg, endDeg, applyOpacity(fillColorVal), true);
        }
    }

    /**
     * Builds a triangle fan: a center vertex in colorCenter, then segments+1 rim vertices in
     * colorEdge. With smooth shading the color therefore varies from center to rim.
     */
    private void drawPieSectorGradient(int cx, int cy, float radius,
                                       float startDeg, float endDeg,
                                       int colorCenter, int colorEdge) {
        int segments = Math.max(32, (int) (radius * 1.5f));
        float span = endDeg - startDeg;
        if (Math.abs(span) < 0.1f) return;

        float r1 = Colors.red(colorCenter) / 255f;
        float g1 = Colors.green(colorCenter) / 255f;
        float b1 = Colors.blue(colorCenter) / 255f;
        float a1 = Colors.alpha(colorCenter) / 255f;

        float r2 = Colors.red(colorEdge) / 255f;
        float g2 = Colors.green(colorEdge) / 255f;
        float b2 = Colors.blue(colorEdge) / 255f;
        float a2 = Colors.alpha(colorEdge) / 255f;

        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_179118_c();
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181706_f);

        buf.func_181662_b(cx, cy, 0.0D).func_181666_a(r1, g1, b1, a1).func_181675_d();

        float startRad = (float) Math.toRadians(startDeg - 90f);
        float endRad = (float) Math.toRadians(endDeg - 90f);
        float step = (endRad - startRad) / segments;

        for (int i = 0; i <= segments; i++) {
            float angle = startRad + step * i;
            buf.func_181662_b(cx + radius * (float) Math.cos(angle), cy + radius * (float) Math.sin(angle), 0.0D)
                    .func_181666_a(r2, g2, b2, a2).func_181675_d();
        }

        tess.func_78381_a();
        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179141_d();
        GlStateManager.func_179089_o();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }

    /**
     * Vertices lie on a circle of radius outerR, starting straight up (-pi/2) and stepping
     * clockwise on screen. The track is drawn as thick edges centered on that circle.
     */
    private void renderPolygon(int x, int y, int w, int h, float dv, int sides) {
        int cx = x + w / 2;
        int cy = y + h / 2;
        float outerR = Math.min(w, h) / 2f;
        int scaledBW = scaledBarWidth(w, h);
        float innerR = Math.max(0.5f, outerR - scaledBW);

        float[] vertX = new float[sides];
        float[] vertY = new float[sides];
        for (int i = 0; i < sides; i++) {
            double angle = 2.0 * Math.PI * i / sides - Math.PI / 2.0;
            vertX[i] = cx + outerR * (float) Math.cos(angle);
            vertY[i] = cy + outerR * (float) Math.sin(angle);
        }

        drawPolygonOutline(vertX, vertY, sides, scaledBW, applyOpacity(bgColor));

        if (dv <= 0.001f) return;

        // For example a hexagon with radius 20 has sides of 20 and a perimeter of 120, so dv=0.5
        // gives fillLength 60, which covers three sides from the top vertex.
        float perimeter = 0f;
        for (int i = 0; i < sides; i++) {
            int j = (i + 1) % sides;
            float dx = vertX[j] - vertX[i];
            float dy = vertY[j] - vertY[i];
            perimeter += (float) Math.sqrt(dx * dx + dy * dy);
        }
        float fillLength = perimeter * dv;

        drawPolygonFill(vertX, vertY, sides, scaledBW, fillLength,
                applyOpacity(fillColorVal),
                useGradient ? applyOpacity(gradientStart) : applyOpacity(fillColorVal),
                useGradient ? applyOpacity(gradientEnd) : applyOpacity(fillColorVal),
                useGradient);
    }

    /**
     * Draws one thick line per edge, and the modulo joins the last vertex back to the first.
     */
    private void drawPolygonOutline(float[] vx, float[] vy, int sides, int thickness, int color) {
        for (int i = 0; i < sides; i++) {
            int j = (i + 1) % sides;
            drawThickLine(vx[i], vy[i], vx[j], vy[j], thickness, color, color);
        }
    }

    /**
     * Walks the edges from vertex 0 in order, drawing each whole edge until the remaining length
     * runs out partway along one.
     */
    private void drawPolygonFill(float[] vx, float[] vy, int sides, int thickness,
                                 float fillLength, int color, int gradStart, int gradEnd, boolean gradient) {
        float covered = 0f;
        float total = 0f;
        float perim = 0f;
        for (int i = 0; i < sides; i++) {
            int j = (i + 1) % sides;
            float dx = vx[j] - vx[i];
            float dy = vy[j] - vy[i];
            perim += (float) Math.sqrt(dx * dx + dy * dy);
        }

        for (int i = 0; i < sides; i++) {
            int j = (i + 1) % sides;
            float dx = vx[j] - vx[i];
            float dy = vy[j] - vy[i];
            float sideLen = (float) Math.sqrt(dx * dx + dy * dy);

            if (covered >= fillLength) break;

            float remaining = fillLength - covered;
            float drawLen = Math.min(sideLen, remaining);
            // The fraction of this edge to draw, for example side 20 with 5 remaining gives
            // t=0.25, so the line stops a quarter of the way along.
            float t = drawLen / sideLen;
            float ex = vx[i] + dx * t;
            float ey = vy[i] + dy * t;

            int c1, c2;
            if (gradient) {
                // Gradient colors are placed by distance along the whole perimeter, so the colors
                // join smoothly from one edge to the next.
                float tStart = total / perim;
                float tEnd = (total + drawLen) / perim;
                c1 = lerpColor(gradStart, gradEnd, tStart);
                c2 = lerpColor(gradStart, gradEnd, tEnd);
            } else {
                c1 = color;
                c2 = color;
            }

            drawThickLine(vx[i], vy[i], ex, ey, thickness, c1, c2);

            covered += drawLen;
            total += drawLen;
        }
    }

    /**
     * The fill path runs around the component's box. For example w=100 and h=50 give a perimeter
     * of 300, so dv=0.5 gives 150, covering the top edge (100) and 50 px down the right side.
     */
    private void renderSquare(int x, int y, int w, int h, float dv) {
        int scaledBW = scaledBarWidth(w, h);
        int scaledR = scaledCornerRadius(w, h);

        if (scaledR > 0) {
            RenderUtil.drawRoundedRectOutline(x, y, w, h, scaledR, applyOpacity(bgColor), scaledBW);
        } else {
            RenderUtil.drawRectOutline(x, y, w, h, applyOpacity(bgColor), scaledBW);
        }

        if (dv <= 0.001f) return;

        float perimeter = 2f * (w + h);
        float fillLength = perimeter * dv;

        drawSquareFill(x, y, w, h, scaledBW, fillLength, perimeter);
    }

    /**
     * Four edges run clockwise from the top-left corner, and each row holds x1, y1, x2, y2 and the
     * edge length.
     */
    private void drawSquareFill(int x, int y, int w, int h, int thickness,
                                float fillLength, float perimeter) {
        float[][] segs = {
                {x, y, x + w, y, w},
                {x + w, y, x + w, y + h, h},
                {x + w, y + h, x, y + h, w},
                {x, y + h, x, y, h}
        };

        float covered = 0f;
        float total = 0f;

        for (float[] seg : segs) {
            float x1 = seg[0], y1 = seg[1];
            float x2 = seg[2], y2 = seg[3];
            float sLen = seg[4];

            if (covered >= fillLength) break;

            float remaining = fillLength - covered;
            float drawLen = Math.min(sLen, remaining);
            float t = drawLen / sLen;
            float ex = x1 + (x2 - x1) * t;
            float ey = y1 + (y2 - y1) * t;

            int c1, c2;
            if (useGradient) {
                // Opacity is applied to the end colors before lerping, so both ends carry the
                // component's opacity.
                c1 = lerpColor(applyOpacity(gradientStart), applyOpacity(gradientEnd), total / perimeter);
                c2 = lerpColor(applyOpacity(gradientStart), applyOpacity(gradientEnd), (total + drawLen) / perimeter);
            } else {
                c1 = applyOpacity(fillColorVal);
                c2 = c1;
            }

            drawThickLine(x1, y1, ex, ey, thickness, c1, c2);

            covered += drawLen;
            total += drawLen;
        }
    }

    /**
     * The percentage uses displayValue, so the number counts along with an animation. For example
     * 0.456 formats as "46%".
     */
    private void renderLabel(int x, int y, int w, int h) {
        String text = null;

        if (showPct) {
            text = String.format("%.0f%%", displayValue * 100f);
        } else if (labelText != null && !labelText.isEmpty()) {
            text = labelText;
        }

        if (text == null) return;

        float baseScale = RenderUtil.getTextScale() * labelScaleFactor;
        // Scales this small would make the text invisible, so the label is skipped.
        if (baseScale <= 0.01f) return;

        Minecraft mc = Minecraft.func_71410_x();
        FontRenderer fontRenderer = mc.field_71466_p;

        float tw = fontRenderer.func_78256_a(text) * baseScale;
        float th = fontRenderer.field_78288_b * baseScale;

        // Centers the scaled text box inside the component.
        float drawX = x + (w - tw) / 2f;
        float drawY = y + (h - th) / 2f;

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(drawX, drawY, 0f);
        GlStateManager.func_179152_a(baseScale, baseScale, 1f);
        // Text is drawn at the origin because the calls before it take drawX, drawY and baseScale
        // as arguments.
        fontRenderer.func_175063_a(text, 0f, 0f, applyOpacity(labelColor));
        GlStateManager.func_179121_F();
    }

    /**
     * Draws the segment as a quad pushed out by half the thickness along its normal. For example a
     * horizontal line with thick 8 gives nx=0 and ny=4, so the quad is 8 px tall. Color c1 sits at
     * the start and c2 at the end, and smooth shading blends between them. Lengths under 0.01
     * return early, before the division by len.
     */
    private static void drawThickLine(float x1, float y1, float x2, float y2, int thick, int c1, int c2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        if (len < 0.01f) return;

        float nx = -dy / len * (thick / 2f);
        float ny = dx / len * (thick / 2f);

        float r1 = Colors.red(c1) / 255f, g1 = Colors.green(c1) / 255f,
                b1 = Colors.blue(c1) / 255f, a1 = Colors.alpha(c1) / 255f;
        float r2 = Colors.red(c2) / 255f, g2 = Colors.green(c2) / 255f,
                b2 = Colors.blue(c2) / 255f, a2 = Colors.alpha(c2) / 255f;

        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_179118_c();
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

        buf.func_181662_b(x1 - nx, y1 - ny, 0.0D).func_181666_a(r1, g1, b1, a1).func_181675_d();
        buf.func_181662_b(x1 + nx, y1 + ny, 0.0D).func_181666_a(r1, g1, b1, a1).func_181675_d();
        buf.func_181662_b(x2 + nx, y2 + ny, 0.0D).func_181666_a(r2, g2, b2, a2).func_181675_d();
        buf.func_181662_b(x2 - nx, y2 - ny, 0.0D).func_181666_a(r2, g2, b2, a2).func_181675_d();

        tess.func_78381_a();
        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179141_d();
        GlStateManager.func_179089_o();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }

    /**
     * Scales by the smaller axis factor and caps the result at half the smaller side. For example
     * radius 6 at factor 2 gives 12, but with w=100 and h=16 it is capped to 8.
     */
    private int scaledCornerRadius(int w, int h) {
        if (cornerRadiusPx <= 0) return 0;
        int r = (int) (cornerRadiusPx * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));
        return Math.max(0, Math.min(r, Math.min(w, h) / 2));
    }

    /**
     * For example width 8 at factor 1.5 gives 12, capped at half the smaller side, and the result
     * never drops below 1.
     */
    private int scaledBarWidth(int w, int h) {
        int bw = (int) (barWidth * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));
        return Math.max(1, Math.min(bw, Math.min(w, h) / 2));
    }

    /**
     * With a gradient, t = index/(total-1), so 5 cells get 0, 0.25, 0.5, 0.75 and 1. Callers apply
     * opacity to the result.
     */
    private int segmentColor(int index, int total) {
        if (useGradient && total > 1) {
            float t = (float) index / (total - 1);
            return lerpColor(gradientStart, gradientEnd, t);
        }
        return fillColorVal;
    }

    /**
     * Interpolates each ARGB channel, alpha included, and truncates the result. For example
     * 0xFF000000 to 0xFFFFFFFF at t=0.5 gives 127 per color channel, since 127.5 truncates. t is
     * clamped first, and masking with 0xFF removes the sign bits that the shift copies in.
     */
    private static int lerpColor(int from, int to, float t) {
        t = Math.max(0f, Math.min(1f, t));
        int a = (int) (((from >> 24) & 0xFF) + (((to >> 24) & 0xFF) - ((from >> 24) & 0xFF)) * t);
        int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
        int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
