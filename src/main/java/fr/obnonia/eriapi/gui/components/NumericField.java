package fr.obnonia.eriapi.gui.components;

import java.util.function.Consumer;

/**
 * A numeric-only {@link TextField} that restricts input to digits, optional
 * decimal point, and optional leading negative sign.
 * <p>
 * Provides {@link #getValue()}, {@link #getIntValue()}, {@link #setValue(double)}
 * and optional min/max clamping.
 * </p>
 */
public class NumericField extends TextField {

    /**
     * Defaults bound nothing: -Double.MAX_VALUE is the most negative finite double, while
     * Double.MIN_VALUE would be positive.
     */
    private double min = -Double.MAX_VALUE;
    private double max = Double.MAX_VALUE;
    private boolean allowDecimal = true;
    private boolean allowNegative = true;
    private Consumer<Double> onValueChanged;

    public NumericField() {
        super();
    }

    public NumericField(double initialValue) {
        super(formatValue(initialValue));
    }

    // ── Override to accept only numeric characters ────────────

    @Override
    protected boolean isAllowedCharacter(char c) {
        // Allow digits
        if (c >= '0' && c <= '9') return true;
        // Allow decimal point
        if (c == '.' && allowDecimal && !text.contains(".")) return true;
        // Allow negative sign at position 0 only
        if (c == '-' && allowNegative && cursorPos == 0 && !text.contains("-")) return true;
        // A '.' is accepted only once, and a '-' only at position 0 with no other '-', so typed
        // text stays a simple signed decimal.
        return false;
    }

    // ── Value accessors ───────────────────────────────────────

    /**
     * Get the current value as a double.
     * Returns 0.0 if the text is not a valid number.
     */
    public double getValue() {
        try {
            // Text like "-", "." or an empty string fails to parse and yields 0.0. Typed text is
            // not clamped to min or max.
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Get the current value as an int.
     * Returns 0 if the text is not a valid number.
     */
    public int getIntValue() {
        // The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
        return (int) getValue();
    }

    /**
     * Set the field's text to a numeric value.
     * Respects min/max bounds (clamps if outside range).
     * Also triggers the {@code onValueChanged} callback if set.
     */
    public NumericField setValue(double value) {
        value = clamp(value);
        // The text is set before the callback runs, so the callback sees the clamped value in the
        // field.
        setText(formatValue(value));
        if (onValueChanged != null) {
            onValueChanged.accept(value);
        }
        return this;
    }

    private double clamp(double value) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    private static String formatValue(double value) {
        // Whole values are printed without ".0", so 5.0 becomes "5" while 5.25 stays "5.25".
        if (value == (long) value) {
            // No decimal point needed for whole numbers
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    // ── Builder ───────────────────────────────────────────────

    public NumericField min(double min) { this.min = min; return this; }
    public NumericField max(double max) { this.max = max; return this; }
    /**
     * min and max are not checked against each other; if min is above max, clamp returns min for
     * every value below min and max for the rest.
     */
    public NumericField range(double min, double max) { this.min = min; this.max = max; return this; }
    public NumericField allowDecimal(boolean allow) { this.allowDecimal = allow; return this; }
    public NumericField allowNegative(boolean allow) { this.allowNegative = allow; return this; }
    public NumericField onValueChanged(Consumer<Double> cb) { this.onValueChanged = cb; return this; }

    // ── Fluent overrides (return NumericField) ────────────────

    @Override public NumericField onTextChanged(Consumer<String> cb) { super.onTextChanged(cb); return this; }
    @Override public NumericField originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public NumericField originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public NumericField visible(boolean v) { super.visible(v); return this; }
    @Override public NumericField enabled(boolean e) { super.enabled(e); return this; }
    @Override public NumericField onClick(Runnable cb) { super.onClick(cb); return this; }
    @Override public NumericField onRelease(Runnable cb) { super.onRelease(cb); return this; }
    @Override public NumericField placeholder(String p) { super.placeholder(p); return this; }
    @Override public NumericField maxLength(int max) { super.maxLength(max); return this; }
    @Override public NumericField backgroundColor(int c) { super.backgroundColor(c); return this; }
    @Override public NumericField borderColor(int c) { super.borderColor(c); return this; }
    @Override public NumericField borderColorFocus(int c) { super.borderColorFocus(c); return this; }
    @Override public NumericField textColor(int c) { super.textColor(c); return this; }
    @Override public NumericField placeholderColor(int c) { super.placeholderColor(c); return this; }
    @Override public NumericField cursorColor(int c) { super.cursorColor(c); return this; }
    @Override public NumericField selectionColor(int c) { super.selectionColor(c); return this; }
    @Override public NumericField paddingX(int p) { super.paddingX(p); return this; }
}
