/*
 * Draws a radio button as an outlined circle, filled background and optional selected dot,
 * followed by a label, and updates its hover state each render. A left click inside its bounds
 * either lets its RadioGroup choose the selection or, with no group, toggles the button itself. It
 * then plays a sound if enabled and fires onSelect with the new state before the plain click
 * callback. Sizes are given unscaled and converted through ScaleManager when drawn.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.InteractiveComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.SoundManager;

import java.util.function.Consumer;

public class RadioButton extends InteractiveComponent {

    private String  label;
    private boolean selected    = false;
    private int     circleRadius = 12;

    private int     circleColor  = 0xFF2B2B2B;
    private int     selectedColor= 0xFF00D4FF;
    private int     borderColor  = 0xFF808080;
    private int     labelColor   = 0xFFFFFFFF;
    private int     hoverBorder  = 0xFF00DDFF;
    private int     labelGap     = 12;

    /**
     * This is set by RadioGroup through setGroup. While it is non-null, clicks route through the
     * group instead of toggling locally.
     */
    RadioGroup group;

    private Consumer<Boolean> onSelect;

    public RadioButton(String label) {
        this.label = label;
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        // Hover is refreshed before the border colour is chosen, so the highlight follows the
        // current mouse position.
        updateHover(mouseX, mouseY);

        int x = getX();
        int y = getY();
        int h = getHeight();

        // The radius scales with the vertical factor and the gap with the horizontal one.
        int sRadius = ScaleManager.scaleH(circleRadius);
        int sGap    = ScaleManager.scaleW(labelGap);

        // Cercle extérieur (bordure)
        int diameter = sRadius * 2;
        int cx = x + sRadius;
        // The circle touches the left edge and is centred vertically in the component's height.
        int cy = y + h / 2;

        int bColor = hovered ? hoverBorder : borderColor;
        RenderUtil.drawCircleOutline(cx, cy, sRadius, bColor, 1);

        // Fond du cercle
        RenderUtil.drawCircleOutline(cx, cy, sRadius - 1, circleColor, sRadius - 1);

        // Point central si sélectionné
        if (selected) {
            // An outline whose thickness equals its radius fills the whole disc, giving a solid
            // dot 2 pixels inside the border.
            RenderUtil.drawCircleOutline(cx, cy, sRadius - 2, selectedColor, sRadius - 2);
        }

        // Label
        if (label != null && !label.isEmpty()) {
            int textX = x + diameter + sGap;
            int textY = y + (h - RenderUtil.getScaledTextHeight()) / 2;
            // A disabled button draws its label in a fixed dark colour instead of labelColor.
            int tColor = isEnabled() ? labelColor : 0xFF222222;
            RenderUtil.drawScaledText(label, textX, textY, tColor);
        }
    }

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isEnabled() || !isVisible()) return false;
        // Only button 0 inside the bounds counts. Anything else is left unconsumed for other
        // components.
        if (mouseButton != 0 || !isInsideBounds(mouseX, mouseY)) return false;

        if (group != null) {
            group.select(this);
        } else {
            // Without a group, clicking a selected button deselects it again.
            selected = !selected;
        }

        if (soundEnabled) SoundManager.playToggle();
        // onSelect receives the state after the group or toggle has updated it.
        if (onSelect != null) onSelect.accept(selected);
        if (onClickCallback != null) onClickCallback.run();
        return true;
    }

    public boolean isSelected()  { return selected; }
    public String  getLabel()    { return label; }

    // Accès package-private pour RadioGroup
    void setSelected(boolean s) { selected = s; }
    void setGroup(RadioGroup g) { this.group = g; }

    // ── Overrides fluides ────────────────────────────────────────────────────

    @Override public RadioButton originalPos(int x, int y)  { super.originalPos(x, y);   return this; }
    @Override public RadioButton originalSize(int w, int h) { super.originalSize(w, h);  return this; }
    @Override public RadioButton visible(boolean v)         { super.visible(v);           return this; }
    @Override public RadioButton enabled(boolean e)         { super.enabled(e);           return this; }

    @Override public RadioButton onClick(Runnable cb) { super.onClick(cb); return this; }

    /**
     * This sets the state directly, without notifying the group or firing any callback.
     */
    public RadioButton selected(boolean value)          { this.selected     = value; return this; }
    public RadioButton label(String l)                 { this.label        = l;     return this; }
    public RadioButton onSelect(Consumer<Boolean> cb) { this.onSelect = cb; return this; }

    /**
     * The radius is in unscaled pixels. render scales it each frame.
     */
    public RadioButton circleRadius(int r)       { this.circleRadius  = r; return this; }
    public RadioButton circleColor(int c)        { this.circleColor   = c; return this; }
    public RadioButton selectedColor(int c)      { this.selectedColor = c; return this; }
    public RadioButton borderColor(int c)        { this.borderColor   = c; return this; }
    public RadioButton labelColor(int c)         { this.labelColor    = c; return this; }
    public RadioButton hoverBorder(int c)        { this.hoverBorder   = c; return this; }
    public RadioButton labelGap(int g)           { this.labelGap      = g; return this; }
}
