/*
 * Shows an HSB color chooser: a square wheel on top, a brightness slider under it, and below those
 * a hex text field with a preview swatch beside it. The child components are built on the first
 * render from the current size and previewColor. Wheel changes rewrite the hex text. A valid hex
 * entry is pushed back into the wheel and the slider. Both paths update previewColor and notify
 * the onChange callback.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;

import java.util.function.Consumer;

public class ColorPicker extends ContainerComponent {

    private ColorWheel wheel;
    private BrightnessSlider brightnessSlider;
    private TextField hexField;

    /**
     * Current color, shared by the swatch, getColor and the child setup; every write to it in this
     * class is opaque.
     */
    private int previewColor      = 0xFFFF0000;
    /**
     * Set while hex input is being applied. Any wheel callback fired meanwhile is dropped, so the
     * field being typed in is not rewritten.
     */
    private boolean updatingFromHex = false;

    /** design-space position of the preview swatch */
    private int previewDesignX, previewDesignY;

    private java.util.function.Consumer<Integer> onChange;

    private static final int SLIDER_HEIGHT  = 36;
    private static final int HEX_HEIGHT     = 36;
    private static final int PREVIEW_HEIGHT = 30;
    private static final int GAP            = 10;

    /**
     * Runs once, because the wheel doubles as the built flag. It uses originalWidth and
     * originalHeight, so a size set later does not move the children.
     */
    private void initComponents() {
        if (wheel != null) return;
        int w = (int)originalWidth;
        int padding = 8;

        // vertical space reserved below the wheel
        int belowWheel = 132;
        // The wheel fits both the inner width and the height left after reserving space below it.
        // For 200x300: min(184, 300-132-8=160) = 160.
        int wheelSize = Math.min(w - padding * 2, (int)originalHeight - belowWheel - padding);
        // Keeps the wheel at least 60 units even when the picker is too small, in which case the
        // children can overflow it.
        wheelSize = Math.max(60, wheelSize);

        int currentY = padding;

        wheel = new ColorWheel()
            .originalPos((w - wheelSize) / 2, currentY)
            .originalSize(wheelSize, wheelSize)
            .defaultColor(previewColor)
            .onColorChange(color -> {
                // Echoes from the hex path are ignored; the hex handler has already set the color
                // and notified.
                if (updatingFromHex) return;
                previewColor = color;
                updateHexField(color);
                if (onChange != null) onChange.accept(color);
            });
        // For the 200x300 example, the slider row starts at 8+160+10 = 178 and the hex row at
        // 178+36+10 = 224.
        currentY += wheelSize + GAP;

        brightnessSlider = new BrightnessSlider(wheel)
            .originalPos(padding, currentY)
            .originalSize(w - padding * 2, SLIDER_HEIGHT);
        currentY += SLIDER_HEIGHT + GAP;

        // The field leaves room for the swatch plus a gap on the same row: 200-16-30-10 = 144 for
        // a 200-wide picker.
        int hexW = w - padding * 2 - PREVIEW_HEIGHT - GAP;
        hexField = new TextField(String.format("#%06X", previewColor & 0xFFFFFF))
            .originalPos(padding, currentY)
            .originalSize(hexW, HEX_HEIGHT)
            .maxLength(7)
            .placeholder("#RRGGBB")
            .onTextChanged(text -> {
                // Only a complete "#RRGGBB" is applied; partial or malformed text leaves the color
                // unchanged.
                if (text.length() == 7 && text.startsWith("#")) {
                    try {
                        int rgb = Integer.parseInt(text.substring(1), 16);
                        // Alpha is forced to opaque, since the field carries only six hex digits.
                        int color = 0xFF000000 | rgb;
                        updatingFromHex = true;
                        wheel.defaultColor(color);
                        // The slider follows the brightness the wheel derived from the typed
                        // color.
                        brightnessSlider.value(wheel.getBrightness());
                        previewColor = color;
                        if (onChange != null) onChange.accept(color);
                        updatingFromHex = false;
                    } catch (NumberFormatException ignored) {}
                }
            });

        // The swatch sits right after the field and gap, in design units: 8+144+10 = 162 in the
        // example.
        previewDesignX = padding + hexW + GAP;
        previewDesignY = currentY;

        add(wheel, brightnessSlider, hexField);
    }

    /* ------------------------------------------------------------------
     * Render
     * ------------------------------------------------------------------ */
    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        // Children are created lazily here, so the picker's size must be set before it is first
        // drawn.
        initComponents();

        int sx = getX(), sy = getY(), sw = getWidth(), sh = getHeight();

        if (Colors.alpha(backgroundColor) > 0) {
            if (cornerRadius > 0)
                RenderUtil.drawRoundedRect(sx, sy, sw, sh, cornerRadius, backgroundColor);
            else
                RenderUtil.drawRect(sx, sy, sw, sh, backgroundColor);
        }
        if (Colors.alpha(borderColor) > 0)
            RenderUtil.drawRectOutline(sx, sy, sw, sh, borderColor, borderThickness);

        // The swatch is drawn after the children, so it is not covered by them.
        renderChildren(mouseX, mouseY, partialTicks);

        // draw preview swatch directly with scaled design-space coordinates
        int px = getX() + ScaleManager.scaleW(previewDesignX);
        int py = getY() + ScaleManager.scaleH(previewDesignY);
        int pSize = ScaleManager.scaleH(PREVIEW_HEIGHT); // keep square using height
        RenderUtil.drawRect(px, py, pSize, pSize, previewColor);
        RenderUtil.drawRectOutline(px, py, pSize, pSize, 0xFF555555, 1);
    }

    /**
     * Before the first render no field exists, and the call does nothing.
     */
    private void updateHexField(int color) {
        if (hexField != null) {
            String hex = String.format("#%06X", color & 0xFFFFFF);
            hexField.setText(hex);
        }
    }

    /**
     * This is the last color from the wheel, a valid hex entry or defaultColor.
     */
    public int getColor() { return previewColor; }

    // Fluent API overrides
    @Override public ColorPicker originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public ColorPicker originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public ColorPicker visible(boolean v) { super.visible(v); return this; }
    @Override public ColorPicker enabled(boolean e) { super.enabled(e); return this; }
    @Override public ColorPicker backgroundColor(int c) { super.backgroundColor(c); return this; }
    @Override public ColorPicker borderColor(int c) { super.borderColor(c); return this; }
    @Override public ColorPicker borderThickness(int t) { super.borderThickness(t); return this; }
    @Override public ColorPicker cornerRadius(int r) { super.cornerRadius(r); return this; }

    public ColorPicker defaultColor(int color) {
        // The alpha of the argument is discarded and replaced by 0xFF.
        previewColor = 0xFF000000 | (color & 0x00FFFFFF);
        // Before the first render the children do not exist; only previewColor is kept, and they
        // are built from it.
        if (wheel != null) {
            wheel.defaultColor(color);
            brightnessSlider.value(wheel.getBrightness());
            updateHexField(previewColor);
        }
        return this;
    }

    public ColorPicker onChange(java.util.function.Consumer<Integer> cb) {
        this.onChange = cb;
        return this;
    }
}
