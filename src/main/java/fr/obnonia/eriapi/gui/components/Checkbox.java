/*
 * Draws a square toggle box with an optional label beside it, and flips its checked state on a
 * left click inside the component bounds. render centres both the box and the label vertically in
 * the component height. The box comes from an image or from flat fills with a border that changes
 * on hover, and the check mark comes from an image or from an inset square. Each toggle plays a
 * sound when sound is enabled, then passes the new state to onToggle before the general click
 * callback runs.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.InteractiveComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.ScaleMode;
import fr.obnonia.eriapi.gui.util.SoundManager;
import fr.obnonia.eriapi.gui.util.TextureRenderer;

import java.util.function.Consumer;

import net.minecraft.util.ResourceLocation;

public class Checkbox extends InteractiveComponent {

    private String label;
    private boolean checked = false;
    /**
     * Unscaled edge length of the box; render scales it by height for both sides, so the box stays
     * square.
     */
    private int boxSize = 24;
    private int boxColor = 0xFF2B2B2B;
    private int checkColor = 0xFF00D4FF;
    private int borderColor = 0xFF808080;
    private int labelColor = 0xFFFFFFFF;
    private int hoverBorder = 0xFF00DDFF;
    private int labelGap = 12;
    private ResourceLocation boxImage;
    private ResourceLocation checkImage;
    private ScaleMode boxScaleMode = ScaleMode.STRETCH;
    private int boxImageTint = 0xFFFFFFFF;
    private Consumer<Boolean> onToggle;

    public Checkbox(String label) {
        this.label = label;
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        // Hover is refreshed during render, so the border colour follows the pointer position of
        // the last drawn frame.
        updateHover(mouseX, mouseY);

        int x = getX(), y = getY(), h = getHeight();
        int sBox = ScaleManager.scaleH(boxSize);
        int sGap = ScaleManager.scaleW(labelGap);
        // Centres the box vertically: a 40-pixel-high component with a 24-pixel box gives boxY = y
        // + 8.
        int boxY = y + (h - sBox) / 2;
        float eo = getEffectiveOpacity();

        // Box
        if (boxImage != null) {
            // Images get the effective opacity and are skipped when it is zero; the flat fills
            // below use their colours as given.
            if (eo > 0.0F) TextureRenderer.draw(boxImage, x, boxY, sBox, sBox, boxScaleMode, boxImageTint, eo, 0);
        } else {
            RenderUtil.drawRect(x, boxY, sBox, sBox, boxColor);
            int bColor = hovered ? hoverBorder : borderColor;
            RenderUtil.drawRectOutline(x, boxY, sBox, sBox, bColor, 1);
        }

        // Checkmark
        if (checked) {
            if (checkImage != null) {
                if (eo > 0.0F) TextureRenderer.draw(checkImage, x, boxY, sBox, sBox, ScaleMode.FIT, 0xFFFFFFFF, eo, 0);
            } else {
                // The fallback mark is an inset square: a 24-pixel box gives pad 4 and a 16-pixel
                // fill, and small boxes keep at least a 1-pixel inset.
                int pad = Math.max(1, sBox / 6);
                RenderUtil.drawRect(x + pad, boxY + pad, sBox - 2 * pad, sBox - 2 * pad, checkColor);
            }
        }

        // Label
        if (label != null && !label.isEmpty()) {
            int textY = y + (h - RenderUtil.getScaledTextHeight()) / 2;
            // A disabled checkbox draws its label in a fixed dark colour in place of labelColor.
            int tColor = isEnabled() ? labelColor : 0xFF222222;
            // The label starts one scaled gap to the right of the box.
            RenderUtil.drawScaledText(label, x + sBox + sGap, textY, tColor);
        }
    }

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isEnabled() || !isVisible()) return false;
        // The whole component bounds count as a hit, including the label area, not just the box.
        if (mouseButton == 0 && isInsideBounds(mouseX, mouseY)) {
            checked = !checked;
            if (soundEnabled) SoundManager.playToggle();
            // onToggle receives the state after the flip, so the first click on an unchecked box
            // passes true.
            if (onToggle != null) onToggle.accept(checked);
            if (onClickCallback != null) onClickCallback.run();
            return true;
        }
        return false;
    }

    public boolean isChecked() { return checked; }

    // Fluent overrides
    @Override public Checkbox originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public Checkbox originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public Checkbox visible(boolean v) { super.visible(v); return this; }
    @Override public Checkbox enabled(boolean e) { super.enabled(e); return this; }
    @Override public Checkbox onClick(Runnable cb) { super.onClick(cb); return this; }

    /**
     * Setting the state here calls neither onToggle nor the click callback and plays no sound.
     */
    public Checkbox checked(boolean value) { this.checked = value; return this; }
    public Checkbox label(String l) { this.label = l; return this; }
    public Checkbox onToggle(Consumer<Boolean> cb) { this.onToggle = cb; return this; }
    public Checkbox boxSize(int s) { this.boxSize = s; return this; }
    public Checkbox boxColor(int c) { this.boxColor = c; return this; }
    public Checkbox checkColor(int c) { this.checkColor = c; return this; }
    public Checkbox borderColor(int c) { this.borderColor = c; return this; }
    public Checkbox labelColor(int c) { this.labelColor = c; return this; }
    public Checkbox hoverBorder(int c) { this.hoverBorder = c; return this; }
    public Checkbox labelGap(int g) { this.labelGap = g; return this; }

    // Images
    public Checkbox boxImage(ResourceLocation img) { this.boxImage = img; return this; }
    public Checkbox checkImage(ResourceLocation img) { this.checkImage = img; return this; }
    public Checkbox boxScaleMode(ScaleMode mode) { this.boxScaleMode = mode; return this; }
    public Checkbox boxImageTint(int tint) { this.boxImageTint = tint; return this; }
}
