/*
 * Draws a pie chart whose slices are built up with addSlice and cleared with clearSlices. Each
 * render computes the layout, sums all slice values and draws every slice as a fan of triangles
 * around one centre, with each slice's angle proportional to its share of the total. A circle
 * outline is drawn around the pie, and an optional legend lists the slices below it. The fluent
 * overrides return PieChart so that Chart settings and pie-specific settings can be chained in one
 * expression.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

public class PieChart extends Chart {

    private static class Slice {
        final String label;
        final float  value;
        final int    color;

        Slice(String label, float value, int color) {
            this.label = label;
            this.value = value;
            this.color = color;
        }
    }

    private final List<Slice> slices     = new ArrayList<>();
    private boolean showLegend           = true;
    private boolean showPercentage       = false;
    private int     segments             = 32;

    /**
     * Palette for slices added without a colour; it is indexed by the current slice count and
     * wraps after its eight entries.
     */
    private static final int[] AUTO_COLORS = {
        0xFFFF5733, 0xFF33FF57, 0xFF3357FF, 0xFFFFFF33,
        0xFFFF33FF, 0xFF33FFCC, 0xFFFF8833, 0xFF8833FF
    };

    public PieChart addSlice(String label, float value, int color) {
        slices.add(new Slice(label, value, color));
        return this;
    }

    public PieChart addSlice(String label, float value) {
        // For example, with three slices already present the new slice takes entry 3, and the
        // ninth slice added takes entry 0 again.
        int color = AUTO_COLORS[slices.size() % AUTO_COLORS.length];
        slices.add(new Slice(label, value, color));
        return this;
    }

    public PieChart clearSlices() { slices.clear(); return this; }

    // ── Rendu ─────────────────────────────────────────────────────────────────

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        // An empty chart draws nothing, not even its background.
        if (!isVisible() || slices.isEmpty()) return;

        renderBackground();

        int x      = getX();
        int y      = getY();
        int w      = getWidth();
        int h      = getHeight();
        // The title band is titleHeight plus 4 pixels, or only 4 pixels when there is no title.
        int titleH = title.isEmpty() ? 4 : titleHeight + 4;
        // The legend reserves 10 pixels per slice plus 4, capped at a third of the height: 5
        // slices with h=150 give min(54, 50) = 50.
        int legendH = showLegend ? (Math.min(slices.size() * 10 + 4, h / 3)) : 0;

        int pieAreaH = h - titleH - legendH;
        int pieAreaW = w;

        // The radius is half the smaller side of the pie area minus a 4 pixel margin, with a floor
        // of 5. For example, 200x100 gives 46.
        int radius = Math.min(pieAreaW, pieAreaH) / 2 - 4;
        if (radius < 5) radius = 5;
        int centerX = x + pieAreaW / 2;
        int centerY = y + titleH + pieAreaH / 2;

        // Somme totale
        float total = 0;
        for (Slice s : slices) total += s.value;
        // A zero or negative sum would make the slice angles meaningless, so only the background
        // is kept.
        if (total <= 0) return;

        // Dessin des parts
        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_179118_c();
        GlStateManager.func_187428_a(
            GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
            GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        float currentAngle = 0;

        for (Slice slice : slices) {
            // The angle is the slice's share of 360 degrees: a value of 25 out of a total of 100
            // spans 90 degrees.
            float sliceAngle = slice.value / total * 360f;
            float r = Colors.red(slice.color)   / 255f;
            float g = Colors.green(slice.color)  / 255f;
            float b = Colors.blue(slice.color)   / 255f;
            float a = Colors.alpha(slice.color)  / 255f;

            GlStateManager.func_179131_c(r, g, b, a);

            // Subtracting 90 degrees starts the first slice at the top. With screen y growing
            // downward, increasing angles run clockwise.
            float startRad = (float) Math.toRadians(currentAngle - 90);
            float endRad   = (float) Math.toRadians(currentAngle + sliceAngle - 90);
            // Every slice gets the same number of triangles whatever its size. If segments is zero
            // or negative, the loop below draws nothing.
            float stepRad  = (endRad - startRad) / segments;

            Tessellator tess = Tessellator.func_178181_a();
            BufferBuilder buf = tess.func_178180_c();
            // Each slice is its own triangle batch, flushed before the next slice's colour values
            // are applied.
            buf.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181705_e);

            for (int i = 0; i < segments; i++) {
                float angle1 = startRad + stepRad * i;
                float angle2 = startRad + stepRad * (i + 1);

                // Each triangle joins the centre to two neighbouring points on the rim.
                buf.func_181662_b(centerX, centerY, 0).func_181675_d();
                buf.func_181662_b(centerX + radius * Math.cos(angle1), centerY + radius * Math.sin(angle1), 0).func_181675_d();
                buf.func_181662_b(centerX + radius * Math.cos(angle2), centerY + radius * Math.sin(angle2), 0).func_181675_d();
            }
            tess.func_78381_a();
            // The running angle makes each slice start where the previous one ended.
            currentAngle += sliceAngle;
        }

        // All four channels are passed as 1 so that the last slice's colour does not carry into
        // later drawing.
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        GlStateManager.func_179089_o();
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();

        // Bordure du camembert
        RenderUtil.drawCircleOutline(centerX, centerY, radius, borderColor, 1);

        // The legend starts just below the pie area, inset 4 pixels from the left.
        if (showLegend) renderLegend(x + 4, y + titleH + pieAreaH + 2, total);
    }

    /**
     * Each row is 10 pixels tall, with a 6x6 swatch in the slice colour and the text 9 pixels to
     * its right. With percentages shown, the share is rounded to a whole number, so a value of 1
     * out of 4 reads "25%".
     */
    private void renderLegend(int x, int y, float total) {
        int currentY = y;
        for (Slice slice : slices) {
            RenderUtil.drawRect(x, currentY, 6, 6, slice.color);
            String text;
            if (showPercentage) {
                text = String.format("%s (%.0f%%)", slice.label, slice.value / total * 100f);
            } else {
                text = slice.label;
            }
            RenderUtil.drawScaledText(text, x + 9, currentY - 1, textColor);
            currentY += 10;
        }
    }

    // ── Overrides fluides ────────────────────────────────────────────────────

    @Override public PieChart originalPos(int x, int y)        { super.originalPos(x, y);      return this; }
    @Override public PieChart originalSize(int w, int h)       { super.originalSize(w, h);     return this; }
    @Override public PieChart visible(boolean v)               { super.visible(v);             return this; }
    @Override public PieChart enabled(boolean e)               { super.enabled(e);             return this; }
    @Override public PieChart title(String t)                  { super.title(t);               return this; }
    @Override public PieChart xLabel(String l)                 { super.xLabel(l);              return this; }
    @Override public PieChart yLabel(String l)                 { super.yLabel(l);              return this; }
    @Override public PieChart gridLines(int n)                 { super.gridLines(n);           return this; }
    @Override public PieChart showGrid(boolean s)              { super.showGrid(s);            return this; }
    @Override public PieChart backgroundColor(int c)           { super.backgroundColor(c);     return this; }
    @Override public PieChart gridColor(int c)                 { super.gridColor(c);           return this; }
    @Override public PieChart textColor(int c)                 { super.textColor(c);           return this; }
    @Override public PieChart borderColor(int c)               { super.borderColor(c);         return this; }

    public PieChart showLegend(boolean s)                      { showLegend       = s; return this; }
    public PieChart showPercentage(boolean s)                  { showPercentage   = s; return this; }
    /**
     * Sets the number of triangles per slice; higher values give smoother arcs.
     */
    public PieChart segments(int n)                            { segments         = n; return this; }
}
