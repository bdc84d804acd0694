/*
 * Holds the fill color, border color and border thickness shared by shape components, with fluent
 * setters that return Shape so calls chain, and plain getters; it has no render of its own.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;

/**
 * Base commune pour les formes géométriques.
 *
 * Toutes les couleurs sont en {@code 0xAARRGGBB}.
 */
public abstract class Shape extends Component {

    /**
     * Default fill is opaque white; the default border is 0x00000000, whose alpha byte is zero,
     * while the thickness still defaults to 1.
     */
    protected int fillColor = 0xFFFFFFFF;
    protected int borderColor = 0x00000000;
    protected int borderThickness = 1;

    // ================================================================
    //  Setters fluides
    // ================================================================

    @Override public Shape originalPos(int x, int y) { super.originalPos(x, y); return this; }
    /**
     * These overrides only narrow the return type to Shape, so position and size calls can chain
     * into fillColor and the other shape setters.
     */
    @Override public Shape originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public Shape visible(boolean v) { super.visible(v); return this; }
    @Override public Shape enabled(boolean e) { super.enabled(e); return this; }

    public Shape fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public Shape borderColor(int color) {
        this.borderColor = color;
        return this;
    }

    /**
     * The thickness is stored as given, with no range check on zero or negative values.
     */
    public Shape borderThickness(int t) {
        this.borderThickness = t;
        return this;
    }

    // ================================================================
    //  Getters
    // ================================================================

    public int getFillColor() { return fillColor; }
    public int getBorderColor() { return borderColor; }
    public int getBorderThickness() { return borderThickness; }
}
