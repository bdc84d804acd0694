/*
 * Provides the shared frame for drawn charts. getChartArea turns the component box into an inner
 * plotting rectangle, leaving room for the title, axis labels and padding. renderBackground,
 * renderGrid and renderAxes draw the layers a subclass places around its own data. Subclasses
 * supply render, pass the four values from getChartArea to the grid and axes helpers, and set text
 * and colours through the fluent setters.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;

/**
 * Classe abstraite de base pour les composants graphiques.
 * Fournit l'architecture commune : zone de tracage, axes, grille, labels et titre.
 */
public abstract class Chart extends Component {

    protected String title = "";
    protected String xLabel = "";
    protected String yLabel = "";
    /**
     * Left margin before the plotting area, added as given without scaling; a y-axis label widens
     * it by one text height.
     */
    protected int chartPadding = 25;
    protected int titleHeight = 12;

    // Grille
    protected int gridLines = 5;
    protected boolean showGrid = true;

    // Styling
    protected int backgroundColor = 0xFF1A1A2A;
    protected int gridColor = 0xFF303045;
    protected int axisColor = 0xFF505070;
    protected int textColor = 0xFFFFFFFF;
    protected int borderColor = 0xFF404060;

    /**
     * Retourne la zone de tracage interne (apres padding + titre).
     * @return [chartX, chartY, chartWidth, chartHeight]
     */
    protected int[] getChartArea() {
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        int sth = RenderUtil.getScaledTextHeight();
        // Example with text height 9, a title, no x label and a y label on a 200 by 150 box:
        // titleH = 13, bottomPad = 8 and leftPad = 25 + 9 = 34, so chartW = 200 - 34 - 8 = 158 and
        // chartH = 150 - 13 - 8 = 129.
        int titleH = title.isEmpty() ? 4 : sth + 4;
        int bottomPad = xLabel.isEmpty() ? 8 : sth + 8;
        int leftPad = yLabel.isEmpty() ? chartPadding : chartPadding + sth;
        int chartX = x + leftPad;
        int chartY = y + titleH;
        int chartW = w - leftPad - 8;
        int chartH = h - titleH - bottomPad;
        // Width and height are floored at 1, so a box too small for the padding still yields a
        // positive plotting size.
        return new int[]{chartX, chartY, Math.max(chartW, 1), Math.max(chartH, 1)};
    }

    /** Dessine le fond, la bordure et le titre du chart. */
    protected void renderBackground() {
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        // A fully transparent colour skips its draw call; chart colours are drawn as given,
        // without the component's opacity.
        if (Colors.alpha(backgroundColor) > 0) {
            RenderUtil.drawRect(x, y, w, h, backgroundColor);
        }
        if (Colors.alpha(borderColor) > 0) {
            RenderUtil.drawRectOutline(x, y, w, h, borderColor, 1);
        }
        if (!title.isEmpty()) {
            int titleY = y + 3;
            RenderUtil.drawScaledCenteredText(title, x, titleY, w, textColor);
        }
    }

    /** Dessine la grille de fond. */
    protected void renderGrid(int chartX, int chartY, int chartW, int chartH) {
        // With gridLines 5, each loop draws 6 lines, one at each edge and four between; 0 or fewer
        // draws no grid.
        if (!showGrid || gridLines <= 0) return;
        // Lignes verticales
        for (int i = 0; i <= gridLines; i++) {
            // The fraction is computed in float before scaling, so each line is placed from its
            // own exact position and rounding does not add up across lines.
            int gx = chartX + (int) ((float) i / gridLines * chartW);
            RenderUtil.drawRect(gx, chartY, 1, chartH, gridColor);
        }
        // Lignes horizontales
        for (int i = 0; i <= gridLines; i++) {
            int gy = chartY + (int) ((float) i / gridLines * chartH);
            RenderUtil.drawRect(chartX, gy, chartW, 1, gridColor);
        }
    }

    /** Dessine les axes X et Y. */
    protected void renderAxes(int chartX, int chartY, int chartW, int chartH) {
        // Axe X (bas)
        RenderUtil.drawRect(chartX, chartY + chartH, chartW, 1, axisColor);
        // Axe Y (gauche)
        RenderUtil.drawRect(chartX, chartY, 1, chartH, axisColor);

        // Labels axe X
        if (!xLabel.isEmpty()) {
            // The x label sits 4 pixels below the x axis, inside the bottom padding that
            // getChartArea reserves for it.
            RenderUtil.drawScaledCenteredText(xLabel, chartX, chartY + chartH + 4, chartW, textColor);
        }

        // Labels axe Y
        if (!yLabel.isEmpty()) {
            int labelY = chartY + (chartH - RenderUtil.getScaledTextHeight()) / 2;
            // The y label is drawn from the component's left edge, inside the margin that leftPad
            // widened by one text height, and is centred vertically on the plot.
            RenderUtil.drawScaledText(yLabel, getX() + 2, labelY, textColor);
        }
    }

    // ===== Fluent API commune =====

    @Override public Chart originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public Chart originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public Chart visible(boolean v) { super.visible(v); return this; }
    @Override public Chart enabled(boolean e) { super.enabled(e); return this; }

    public Chart title(String t) { this.title = t; return this; }
    public Chart xLabel(String l) { this.xLabel = l; return this; }
    public Chart yLabel(String l) { this.yLabel = l; return this; }
    public Chart chartPadding(int p) { this.chartPadding = p; return this; }
    public Chart titleHeight(int h) { this.titleHeight = h; return this; }
    public Chart gridLines(int n) { this.gridLines = n; return this; }
    public Chart showGrid(boolean s) { this.showGrid = s; return this; }
    public Chart backgroundColor(int c) { this.backgroundColor = c; return this; }
    public Chart gridColor(int c) { this.gridColor = c; return this; }
    public Chart axisColor(int c) { this.axisColor = c; return this; }
    public Chart textColor(int c) { this.textColor = c; return this; }
    public Chart borderColor(int c) { this.borderColor = c; return this; }
}
