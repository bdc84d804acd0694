/*
 * Plots one or more named series of x,y points as polylines over the background, grid and axes
 * drawn by the inherited Chart methods. Adding or removing a series recomputes one set of bounds
 * shared by every series. render maps each point into the chart area with the same linear
 * transform used for the dots and for hover detection. Series keep insertion order in
 * LinkedHashMaps, which fixes the draw order, the legend order and the automatic colour of a new
 * series. After the lines, render draws the legend above the area and a tooltip for the nearest
 * point within five pixels of the mouse.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

/**
 * Graphique en courbes avec support multi-datasets.
 * Utilise GL_LINE_STRIP pour le rendu des courbes.
 */
public class LineChart extends Chart {

    // ── Structures internes ───────────────────────────────────────────────────

    public static class DataPoint {
        /**
         * Immutable point in data units; positions are mapped to the screen only at draw time.
         */
        public final float x, y;
        public DataPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }


    // ── État ──────────────────────────────────────────────────────────────────

    private final Map<String, List<DataPoint>> datasets = new LinkedHashMap<>();
    /**
     * Keyed by series name; may already hold a colour set through datasetColor for a name that has
     * no series yet.
     */
    private final Map<String, Integer> datasetColors = new LinkedHashMap<>();
    /**
     * Bounds shared by all series; the 0..1 defaults keep both ranges nonzero when there is no
     * data.
     */
    private float minY = 0, maxY = 1, minX = 0, maxX = 1;
    private boolean showLegend = true;
    private boolean showDots = false;
    /**
     * Passed to GL11.glLineWidth while the lines are drawn, then reset to 1.
     */
    private int lineWidth = 2;

    // Couleurs automatiques
    private static final int[] AUTO_COLORS = {
            0xFF00D4FF, 0xFFFF5733, 0xFF33FF57, 0xFFFFFF33,
            0xFFFF33FF, 0xFF33FFCC
    };

    // ── API ───────────────────────────────────────────────────────────────────

    /** Ajoute un dataset avec couleur auto. */
    public LineChart addDataset(String name, List<DataPoint> data) {
        // The list is copied, so later changes to the caller's list show only after another
        // addDataset. Re-adding an existing name replaces its points but keeps its place in the
        // order and its colour.
        datasets.put(name, new ArrayList<>(data));
        if (!datasetColors.containsKey(name)) {
            // The index is the series count after insertion minus one, wrapping after six, so the
            // seventh series reuses the first colour. Since the count drops after removals, two
            // series can end up with the same automatic colour.
            datasetColors.put(name, AUTO_COLORS[(datasets.size() - 1) % AUTO_COLORS.length]);
        }
        recalculateBounds();
        return this;
    }

    /** Définit la couleur d'un dataset. */
    public LineChart datasetColor(String name, int color) {
        // A colour set before addDataset survives it, because addDataset assigns one only when
        // none exists; removeDataset and clearDatasets discard it.
        datasetColors.put(name, color);
        return this;
    }

    /** Supprime un dataset. */
    public LineChart removeDataset(String name) {
        datasets.remove(name);
        datasetColors.remove(name);
        recalculateBounds();
        return this;
    }

    /** Supprime tous les datasets. */
    public LineChart clearDatasets() {
        datasets.clear();
        datasetColors.clear();
        this.minX = 0; this.maxX = 1; this.minY = 0; this.maxY = 1;
        return this;
    }

    private void recalculateBounds() {
        if (datasets.isEmpty()) {
            minX = 0; maxX = 1; minY = 0; maxY = 1;
            return;
        }

        minX = Float.MAX_VALUE; maxX = -Float.MAX_VALUE;
        minY = Float.MAX_VALUE; maxY = -Float.MAX_VALUE;

        for (List<DataPoint> data : datasets.values()) {
            for (DataPoint p : data) {
                if (p.x < minX) minX = p.x;
                if (p.x > maxX) maxX = p.x;
                if (p.y < minY) minY = p.y;
                if (p.y > maxY) maxY = p.y;
            }
        }

        float rangeY = maxY - minY;
        // Y gets 10% padding on each side: y from 10 to 30 gives range 20 and bounds 8 to 32. A
        // range under 0.001 is treated as 1, so a flat series is padded by 0.1.
        if (rangeY < 0.001f) rangeY = 1;
        minY -= rangeY * 0.1f;
        maxY += rangeY * 0.1f;

        float rangeX = maxX - minX;
        // X is not padded, so the first and last points sit on the chart edges; a single x value
        // is widened to a range of 1 to avoid dividing by zero.
        if (rangeX < 0.001f) maxX = minX + 1;
    }

    // ── Rendu ─────────────────────────────────────────────────────────────────

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!this.isVisible()) return;

        renderBackground();

        // getChartArea returns x, y, width and height, in that order.
        int[] area = getChartArea();
        int chartX = area[0];
        int chartY = area[1];
        int chartW = area[2];
        int chartH = area[3];

        renderGrid(chartX, chartY, chartW, chartH);
        renderAxes(chartX, chartY, chartW, chartH);

        GlStateManager.func_179094_E();
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GL11.glLineWidth(lineWidth);

        // Render chaque dataset
        for (Map.Entry<String, List<DataPoint>> entry : datasets.entrySet()) {
            String name = entry.getKey();
            List<DataPoint> data = entry.getValue();
            // A series with no colour falls back to -1, i.e. 0xFFFFFFFF.
            int color = datasetColors.getOrDefault(name, -1);
            renderLine(data, chartX, chartY, chartW, chartH, color);
        }

        GL11.glLineWidth(1);
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();

        // Légende
        if (showLegend && datasets.size() > 0) {
            // The legend row starts 2 px above the top of the chart area.
            renderLegend(chartX, chartY - 2);
        }

        // Tooltip valeur au point le plus proche
        renderPointTooltip(mouseX, mouseY, chartX, chartY, chartW, chartH);
    }

    private void renderPointTooltip(int mouseX, int mouseY, int chartX, int chartY, int chartW, int chartH) {
        if (datasets.isEmpty()) return;

        // Scans every point of every series with the same mapping as renderLine and keeps the
        // closest one. Distances are compared squared, so the 5 px radius becomes 25.
        float rangeX = maxX - minX;
        float rangeY = maxY - minY;
        int hoverRadius = 5; // px

        String closestDataset = null;
        DataPoint closestPoint = null;
        int closestDist = Integer.MAX_VALUE;
        int closestPx = 0, closestPy = 0;

        for (Map.Entry<String, List<DataPoint>> entry : datasets.entrySet()) {
            for (DataPoint p : entry.getValue()) {
                float normX = (p.x - minX) / rangeX;
                float normY = (p.y - minY) / rangeY;
                int px = chartX + (int)(normX * chartW);
                int py = chartY + chartH - (int)(normY * chartH);

                int dx = mouseX - px, dy = mouseY - py;
                int dist = dx * dx + dy * dy;
                // The strict comparison keeps the earlier series when two points are equally
                // close, since series are visited in insertion order.
                if (dist < closestDist && dist <= hoverRadius * hoverRadius) {
                    closestDist = dist;
                    closestDataset = entry.getKey();
                    closestPoint = p;
                    closestPx = px;
                    closestPy = py;
                }
            }
        }

        if (closestPoint == null) return;

        int color = datasetColors.getOrDefault(closestDataset, -1);

        // Petit carré au point survolé
        RenderUtil.drawRect(closestPx - 2, closestPy - 2, 5, 5, color);

        String line1 = closestDataset;
        String line2 = "X: " + formatValue(closestPoint.x) + "  Y: " + formatValue(closestPoint.y);

        int tw1 = RenderUtil.getScaledTextWidth(line1);
        int tw2 = RenderUtil.getScaledTextWidth(line2);
        int tooltipW = Math.max(tw1, tw2) + 8;
        int tooltipH = RenderUtil.getScaledTextHeight() * 2 + 8;

        // The tooltip sits 6 px right of the point, vertically centred on it. It moves to the left
        // side when it would cross the right edge of the area, and down to the top edge when it
        // would rise above it.
        int tooltipX = closestPx + 6;
        int tooltipY = closestPy - tooltipH / 2;
        if (tooltipX + tooltipW > chartX + chartW) tooltipX = closestPx - tooltipW - 6;
        if (tooltipY < chartY) tooltipY = chartY;

        // The tooltip drawing is bracketed by pauseScissor and resumeScissor, and the two calls
        // must stay paired.
        RenderUtil.pauseScissor();
        RenderUtil.drawRect(tooltipX, tooltipY, tooltipW, tooltipH, 0xF0181818);
        RenderUtil.drawRectOutline(tooltipX, tooltipY, tooltipW, tooltipH, color, 1);
        RenderUtil.drawScaledText(line1, tooltipX + 4, tooltipY + 3, color);
        RenderUtil.drawScaledText(line2, tooltipX + 4, tooltipY + 3 + RenderUtil.getScaledTextHeight() + 2, 0xFFFFFFFF);
        RenderUtil.resumeScissor();
    }

    private static String formatValue(float v) {
        // Whole values print without decimals and others with one decimal in the default locale:
        // 3.0 gives "3", 2.46 gives "2.5".
        if (v == (int) v) return String.valueOf((int) v);
        return String.format("%.1f", v);
    }

    private void renderLine(List<DataPoint> data, int chartX, int chartY, int chartW, int chartH, int color) {
        // A series with a single point draws neither a line nor dots, but it still counts for
        // bounds and hover.
        if (data.size() < 2) return;

        float rangeX = maxX - minX;
        float rangeY = maxY - minY;

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();

        // Alpha comes from Colors.alpha; red, green and blue are unpacked here from the ARGB int
        // into 0–1 floats.
        float a = Colors.alpha(color) / 255f;
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;

        // GL_LINE_STRIP joins each point to the next in list order, and the list is not sorted, so
        // points added out of x order draw a zigzag.
        buf.func_181668_a(GL11.GL_LINE_STRIP, DefaultVertexFormats.field_181706_f);
        for (DataPoint p : data) {
            float normX = (p.x - minX) / rangeX;
            float normY = (p.y - minY) / rangeY;
            int px = chartX + (int)(normX * chartW);
            // Screen y grows downwards, so the value is measured up from the bottom edge: chartY
            // 10, chartH 100 and normY 0.25 give py = 10 + 100 - 25 = 85.
            int py = chartY + chartH - (int)(normY * chartH);
            buf.func_181662_b(px, py, 0.0).func_181666_a(r, g, b, a).func_181675_d();
        }
        tess.func_78381_a();

        if (showDots) {
            for (DataPoint p : data) {
                float normX = (p.x - minX) / rangeX;
                float normY = (p.y - minY) / rangeY;
                int px = chartX + (int)(normX * chartW);
                int py = chartY + chartH - (int)(normY * chartH);
                // 3x3 square centred on the point.
                RenderUtil.drawRect(px - 1, py - 1, 3, 3, color);
            }
        }
    }

    private void renderLegend(int x, int y) {
        int offset = 0;
        for (Map.Entry<String, List<DataPoint>> entry : datasets.entrySet()) {
            String name = entry.getKey();
            int color = datasetColors.getOrDefault(name, -1);
            RenderUtil.drawRect(x + offset, y, 6, 6, color);
            RenderUtil.drawScaledText(name, x + offset + 8, y - 1, textColor);
            // Each entry advances by the 8 px swatch and gap, the name width, and 10 px of
            // spacing; entries run in one row without wrapping.
            offset += 8 + RenderUtil.getScaledTextWidth(name) + 10;
        }
    }

    // ── Setters fluides ───────────────────────────────────────────────────────

    @Override public LineChart originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public LineChart originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public LineChart visible(boolean v) { super.visible(v); return this; }
    @Override public LineChart enabled(boolean e) { super.enabled(e); return this; }
    @Override public LineChart title(String t) { super.title(t); return this; }
    @Override public LineChart xLabel(String l) { super.xLabel(l); return this; }
    @Override public LineChart yLabel(String l) { super.yLabel(l); return this; }
    @Override public LineChart gridLines(int n) { super.gridLines(n); return this; }
    @Override public LineChart showGrid(boolean s) { super.showGrid(s); return this; }
    @Override public LineChart backgroundColor(int c) { super.backgroundColor(c); return this; }
    @Override public LineChart gridColor(int c) { super.gridColor(c); return this; }
    @Override public LineChart textColor(int c) { super.textColor(c); return this; }
    @Override public LineChart borderColor(int c) { super.borderColor(c); return this; }

    public LineChart showLegend(boolean s) { this.showLegend = s; return this; }
    public LineChart showDots(boolean s) { this.showDots = s; return this; }
    /**
     * Not clamped; the value goes straight to glLineWidth in render.
     */
    public LineChart lineWidth(int w) { this.lineWidth = w; return this; }
}
