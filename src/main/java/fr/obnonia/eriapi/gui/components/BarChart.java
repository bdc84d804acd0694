package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;

/**
 * BarChart — diagramme à barres vertical.
 *
 * <p>Héritage de {@link Chart} pour bénéficier des décorations (titre, labels,
 * grille, layout scalé). Le BarChart gère quant à lui les barres, leur espacement,
 * l'affichage des valeurs, et la mise en évidence de la barre survolée.</p>
 */
public class BarChart extends Chart {

    /* ── Données des barres ──────────────────────────────────────────────── */

    private static class Bar {
        final String label;
        float value;
        int color;
        Bar(String label, float value, int color) {
            this.label = label; this.value = value; this.color = color;
        }
    }

    private final List<Bar> bars = new ArrayList<>();

    /* ── Style ───────────────────────────────────────────────────────────── */

    private int barColor  = 0xFF00D4FF;
    private int barSpacing = 4;
    private boolean showValues = true;
    private boolean showLabels = true;
    private String valueFormat = "%.0f"; // Affichage des valeurs (entier par défaut)

    /* Couleur de la barre quand survolée */
    private int hoverBarColor = 0xFF40E0FF;

    /* Index de la barre actuellement survolée (-1 si aucune) */
    private int hoveredIndex = -1;

    /* ── API ─────────────────────────────────────────────────────────────── */

    /** Ajoute une barre. Les labels doivent être uniques pour {@link #updateBar}. */
    public BarChart addBar(String label, float value) {
        // Opaque white is used as the marker for "use barColor". A bar added with white explicitly
        // will also follow barColor.
        bars.add(new Bar(label, value, 0xFFFFFFFF)); // -1 signifie "utiliser barColor"
        return this;
    }

    /** Ajoute une barre avec une couleur spécifique. */
    public BarChart addBar(String label, float value, int color) {
        bars.add(new Bar(label, value, color));
        return this;
    }

    /** Modifie la valeur d'une barre existante (par label). */
    public BarChart updateBar(String label, float value) {
        for (Bar b : bars) {
            // Only the first bar with a matching label is updated. A null label throws
            // NullPointerException here.
            if (b.label.equals(label)) {
                b.value = value;
                break;
            }
        }
        return this;
    }

    /** Efface toutes les barres. */
    public BarChart clearBars() {
        this.bars.clear();
        return this;
    }

    /* ── Rendu ───────────────────────────────────────────────────────────── */

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible() || bars.isEmpty()) return;

        /* Fond + bordure (super) */
        renderBackground();

        /* Zone de tracé */
        int[] area = getChartArea();
        int chartX = area[0];
        int chartY = area[1];
        int chartW = area[2];
        int chartH = area[3];

        /* Grille derrière les barres */
        renderGrid(chartX, chartY, chartW, chartH);

        /* Valeur maximale pour normalisation */
        float maxValue = 0;
        for (Bar b : bars) if (b.value > maxValue) maxValue = b.value;
        // When every value is zero or negative, the divisor becomes 1, so those bars get zero or
        // negative height instead of dividing by zero.
        if (maxValue <= 0) maxValue = 1;

        /* Largeur d'une barre */
        int barCount = bars.size();
        int totalSpacing = (barCount - 1) * barSpacing;
        // Spacing is taken out before splitting the area. Example: chartW 100 with 5 bars and
        // spacing 4 gives (100-16)/5 = 16.
        int bw = (chartW - totalSpacing) / barCount;
        // The 2 px minimum can push the bars past the chart's right edge when there are many of
        // them.
        if (bw < 2) bw = 2; // largeur minimale

        /* Détection de la barre survolée + dessin */
        hoveredIndex = -1;
        int currentX = chartX;
        for (int i = 0; i < bars.size(); i++) {
            Bar b = bars.get(i);

            // Height is the bar's value as a fraction of the max. A negative value gives a
            // negative height.
            int barHeight = (int)((b.value / maxValue) * chartH);
            int barY = chartY + chartH - barHeight; // Y principal (angle haut gauche)

            /* Hit-test pour détecter le hover */
            boolean hov = (mouseX >= currentX) && (mouseX < currentX + bw)
                    && (mouseY >= barY) && (mouseY < chartY + chartH);
            if (hov) hoveredIndex = i;

            /* Couleur de la barre */
            int color = b.color != 0xFFFFFFFF ? b.color : barColor;
            if (hov) color = hoverBarColor;

            /* Dessin de la barre */
            RenderUtil.drawRect(currentX, barY, bw, barHeight, color);

            /* Valeur au-dessus de la barre */
            if (showValues) {
                // valueFormat must accept a float, otherwise String.format throws at render time.
                String valueStr = String.format(valueFormat, b.value);
                int textW = RenderUtil.getScaledTextWidth(valueStr);
                int textH = RenderUtil.getScaledTextHeight();
                int valX = currentX + (bw - textW) / 2;
                int valY = barY - textH - 2;
                // When the label would rise above the chart top, it is drawn centered inside the
                // bar in white instead.
                if (valY < chartY) {
                    /* Si trop proche du haut, on le met DANS la barre */
                    valY = barY + (barHeight - textH) / 2;
                    RenderUtil.drawScaledText(valueStr, valX, valY, 0xFFFFFFFF);
                } else {
                    RenderUtil.drawScaledText(valueStr, valX, valY, textColor);
                }
            }

            currentX += bw + barSpacing;
        }

        /* Labels en dessous des barres, réduits si trop larges pour leur barre. */
        if (showLabels && !bars.isEmpty()) {
            int maxLabelW = 0;
            for (Bar b : bars) {
                int tw = RenderUtil.getScaledTextWidth(b.label);
                if (tw > maxLabelW) maxLabelW = tw;
            }
            // Each label gets its bar width plus one spacing, with 2 px of margin kept.
            int availablePerBar = bw + barSpacing;

            /* Facteur de shrink pour ces labels, borné entre 0.4 et 1. */
            float labelScale = (maxLabelW > 0 && maxLabelW > availablePerBar - 2)
                    ? (availablePerBar - 2f) / (float) maxLabelW
                    : 1.0f;
            if (labelScale > 1.0f) labelScale = 1.0f;
            if (labelScale < 0.4f) labelScale = 0.4f;

            int labelY = chartY + chartH + 3;
            currentX = chartX;
            for (Bar b : bars) {
                int tw = RenderUtil.getScaledTextWidth(b.label);

                float centerX = currentX + bw / 2f;
                GlStateManager.func_179094_E();
                // The matrix is translated to the bar's center and then scaled, so -tw/2 centers
                // the label at any scale.
                GlStateManager.func_179109_b(centerX, labelY, 0f);
                GlStateManager.func_179152_a(labelScale, labelScale, 1f);
                RenderUtil.drawScaledText(b.label, -tw / 2, 0, textColor);
                GlStateManager.func_179121_F();

                currentX += bw + barSpacing;
            }
        }

        /* Axes par-dessus tout */
        renderAxes(chartX, chartY, chartW, chartH);
    }

    /* ── Override setters : retour typé BarChart pour le chaînage ────────── */

    @Override
    public BarChart originalPos(int x, int y) { super.originalPos(x, y); return this; }

    @Override
    public BarChart originalSize(int w, int h) { super.originalSize(w, h); return this; }

    @Override
    public BarChart visible(boolean v) { super.visible(v); return this; }

    @Override
    public BarChart enabled(boolean e) { super.enabled(e); return this; }

    @Override
    public BarChart title(String t) { super.title(t); return this; }

    @Override
    public BarChart xLabel(String l) { super.xLabel(l); return this; }

    @Override
    public BarChart yLabel(String l) { super.yLabel(l); return this; }

    @Override
    public BarChart gridLines(int n) { super.gridLines(n); return this; }

    @Override
    public BarChart showGrid(boolean s) { super.showGrid(s); return this; }

    @Override
    public BarChart backgroundColor(int c) { super.backgroundColor(c); return this; }

    @Override
    public BarChart gridColor(int c) { super.gridColor(c); return this; }

    @Override
    public BarChart textColor(int c) { super.textColor(c); return this; }

    @Override
    public BarChart borderColor(int c) { super.borderColor(c); return this; }

    /* Configuration de BarChart */

    public BarChart barColor(int c) { this.barColor = c; return this; }

    public BarChart hoverBarColor(int c) { this.hoverBarColor = c; return this; }

    public BarChart barSpacing(int s) { this.barSpacing = s; return this; }

    /** Affiche les valeurs au-dessus de chaque barre. */
    public BarChart showValues(boolean s) { this.showValues = s; return this; }

    /** Affiche les labels sous les barres. */
    public BarChart showLabels(boolean s) { this.showLabels = s; return this; }

    /** Format de la valeur affichée (ex : "%.1f" pour 1 décimale). */
    public BarChart valueFormat(String f) { this.valueFormat = f; return this; }
}
