package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.InteractiveComponent;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;

import java.awt.Color;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import org.lwjgl.opengl.GL11;

/**
 * A circular color selector rendered in immediate mode.
 * Interaction is handled through {@link #onMouseClicked} / {@link #onMouseReleased}.
 *
 * Layout
 *     Wheel          = Hue (angle around center) + Saturation (radius from center)
 *     Brightness     = Set externally via BrightnessSlider (darkens the whole wheel)
 *
 * The cursor is drawn over the wheel. Clicking/dragging over the wheel updates
 * the hue+saturation of the selected color.
 */
public class ColorWheel extends InteractiveComponent {


    // Internal state
    /** HSB components of the selected color */
    private float hue        = 0.0f;   // 0..1
    private float saturation = 1.0f;   // 0..1
    /**
     * Package-private so BrightnessSlider can write it directly; after such a write refreshColor
     * must be called to update selectedColor.
     */
    float brightness = 1.0f;   // 0..1 (set via BrightnessSlider)

    /** Currently selected color (ARGB) */
    private int selectedColor = 0xFFFF0000;

    /** Interaction state */
    private boolean dragging = false;

    /** Explicit wheel radius (set in {@link #radius}); 0 = derived from size */
    private int wheelRadius = 0;

    /** Render parameters */
    private static final int SEGMENTS = 60;
    private               int cursorRadius   = 4;

    private java.util.function.Consumer<Integer> onColorChange;

    // ------------------------------------------------------------------
    // Render
    // ------------------------------------------------------------------
    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        updateHover(mouseX, mouseY);

        int x = getX(), y = getY();
        int w = getWidth(), h = getHeight();
        // Minus 2 leaves room for the 1-pixel outline inside the bounds. Example: 100x80 component
        // gives radius 38.
        int radius = wheelRadius > 0 ? wheelRadius : Math.min(w, h) / 2 - 2;
        int centerX = x + w / 2;
        int centerY = y + h / 2;

        // Process drag
        if (dragging) updateColorFromMouse(mouseX, mouseY, centerX, centerY, radius);

        // Draw color wheel (segments)
        renderWheel(centerX, centerY, radius);

        // Draw cursor
        renderCursor(centerX, centerY, radius);
    }

    /**
     * Draw the HSB color wheel: degrees = Hue, radius = Saturation.
     * Brightness applies to the whole wheel.
     * Implemented with triangles (center + two vertices per degree).
     */
    private void renderWheel(int cx, int cy, int radius) {
        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_179118_c();
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();

        // One triangle per degree; centre vertex is gray at the current brightness and rim
        // vertices carry full saturation, so GL's colour interpolation gives the radial saturation
        // gradient.
        for (int i = 0; i < 360; i++) {
            // Minus 90 puts hue 0 at the top, matching renderCursor and updateColorFromMouse.
            float angle1 = (float) Math.toRadians(i - 90);
            float angle2 = (float) Math.toRadians((i + 1) - 90);
            float h1 = i / 360.0f;
            float h2 = (i + 1) / 360.0f;
            int c1 = Color.HSBtoRGB(h1, 1.0f, brightness);
            int c2 = Color.HSBtoRGB(h2, 1.0f, brightness);
            // Same value for every segment; saturation 0 gives equal RGB channels at the current
            // brightness.
            int centerColor = Color.HSBtoRGB(0.0f, 0.0f, brightness);

            float cr = Colors.red(centerColor) / 255f;
            float cg = Colors.green(centerColor) / 255f;
            float cb = Colors.blue(centerColor) / 255f;
            float r1 = Colors.red(c1) / 255f, g1 = Colors.green(c1) / 255f, b1 = Colors.blue(c1) / 255f;
            float r2 = Colors.red(c2) / 255f, g2 = Colors.green(c2) / 255f, b2 = Colors.blue(c2) / 255f;

            buf.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
            // Center: gray/neutral color (Hue=0, Saturation=0 → white/gray)
            buf.func_181662_b(cx, cy, 0.0).func_181666_a(cr, cg, cb, 1f).func_181675_d();
            // Outer edge vertices
            buf.func_181662_b(cx + radius * Math.cos(angle1), cy + radius * Math.sin(angle1), 0.0)
                    .func_181666_a(r1, g1, b1, 1f).func_181675_d();
            buf.func_181662_b(cx + radius * Math.cos(angle2), cy + radius * Math.sin(angle2), 0.0)
                    .func_181666_a(r2, g2, b2, 1f).func_181675_d();
            // Each triangle is drawn separately, giving 360 draw calls per frame.
            tess.func_78381_a();
        }

        // Reset GPU state
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        GlStateManager.func_179089_o();
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();

        // Render circle outline
        RenderUtil.drawCircleOutline(cx, cy, radius, 0xFF333333, 1);
    }

    /** Draw the small cursor at the current selection position */
    private void renderCursor(int cx, int cy, int radius) {
        // Same minus-90 offset as the wheel segments, so the cursor sits over its hue.
        float angle = (float) Math.toRadians(hue * 360.0f - 90);
        int cursorX = cx + (int) (saturation * radius * Math.cos(angle));
        int cursorY = cy + (int) (saturation * radius * Math.sin(angle));
        RenderUtil.drawFilledCircle(cursorX, cursorY, cursorRadius, 0xFFFFFFFF);
        RenderUtil.drawCircleOutline(cursorX, cursorY, cursorRadius, 0xFF000000, 1);
    }

    // ------------------------------------------------------------------
    // Interaction
    // ------------------------------------------------------------------
    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isEnabled() || !isVisible() || mouseButton != 0) return false;
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        int radius = wheelRadius > 0 ? wheelRadius : Math.min(w, h) / 2 - 2;
        int cx = x + w / 2, cy = y + h / 2;
        // Uses the same radius formula as render so the clickable disc matches the drawn one.
        double dist = Math.sqrt((mouseX - cx) * (mouseX - cx) + (mouseY - cy) * (mouseY - cy));
        // Only clicks inside the disc start a drag; once dragging, positions outside are clamped
        // to the rim.
        if (dist <= radius) {
            dragging = true;
            updateColorFromMouse(mouseX, mouseY, cx, cy, radius);
            return true;
        }
        return false;
    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY, int state) {
        // Stops the drag even if release happens outside the component.
        dragging = false;
        super.onMouseReleased(mouseX, mouseY, state);
    }

    private void updateColorFromMouse(int mouseX, int mouseY, int cx, int cy, int radius) {
        double dx = mouseX - cx;
        double dy = mouseY - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);

        // Clamped so dragging past the rim keeps saturation at 1.
        saturation = (float) Math.min(1.0, dist / radius);
        // Plus 90 undoes the top-is-zero offset. Example: mouse straight right gives atan2 = 0,
        // angle 90, hue 0.25.
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;
        // atan2 covers -180..180, so after +90 only the upper-left quadrant is negative and one
        // wrap is enough.
        if (angle < 0) angle += 360;
        hue = (float) (angle / 360.0);

        // Recompute color with global brightness
        recomputeColor();
    }

    /** Refresh displayed color (called when brightness changes externally). */
    void refreshColor() {
        recomputeColor();
    }

    private void recomputeColor() {
        int rgb = Color.HSBtoRGB(hue, saturation, brightness);
        // Alpha is forced to opaque; HSBtoRGB already returns 0xFF alpha.
        selectedColor = 0xFF000000 | (rgb & 0x00FFFFFF);
        // Fires on every drag frame, not only on change.
        if (onColorChange != null) onColorChange.accept(selectedColor);
    }

    // ------------------------------------------------------------------
    // Getters
    // ------------------------------------------------------------------
    public int getSelectedColor() { return selectedColor; }
    public float getHue()        { return hue; }
    public float getSaturation() { return saturation; }
    public float getBrightness() { return brightness; }

    // ------------------------------------------------------------------
    // Fluent API
    // ------------------------------------------------------------------
    @Override public ColorWheel originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public ColorWheel originalSize(int w, int h) {
        super.originalSize(w, h);
        return this;
    }
    @Override public ColorWheel visible(boolean v) { super.visible(v); return this; }
    @Override public ColorWheel enabled(boolean e) { super.enabled(e); return this; }
    @Override public ColorWheel onClick(Runnable cb) { super.onClick(cb); return this; }

    /** Set color programmatically (for external initialization) */
    public ColorWheel defaultColor(int color) {
        int r = Colors.red(color), g = Colors.green(color), b = Colors.blue(color);
        float[] hsb = Color.RGBtoHSB(r, g, b, null);
        hue = hsb[0]; saturation = hsb[1]; brightness = hsb[2];
        selectedColor = 0xFF000000 | (color & 0x00FFFFFF);
        return this;
    }

    public ColorWheel onColorChange(java.util.function.Consumer<Integer> cb) {
        this.onColorChange = cb;
        return this;
    }

    /** Set the wheel radius; the wheel stays centered in the component */
    public ColorWheel radius(int r) {
        this.wheelRadius = r;
        return this;
    }

    /** Externally control brightness (clamped to 0..1). */
    public ColorWheel brightness(float b) {
        // Any input is clamped to 0..1; NaN passes through Math.max/min unchanged.
        this.brightness = Math.max(0, Math.min(1, b));
        recomputeColor();
        return this;
    }
}
