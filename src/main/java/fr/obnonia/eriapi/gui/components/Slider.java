/*
 * Keeps the slider position as a fraction from 0 to 1 and maps it to the real value between
 * minValue and maxValue only when it is read or reported. A left click inside the bounds starts a
 * drag; while dragging, each render and the final release recompute the fraction from the mouse x,
 * snap it to step and call onValueChange only when it changed. Rendering draws the track, a
 * colored fill up to the fraction, a square thumb centered on that point and optional formatted
 * text to the right.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.InteractiveComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.ScaleMode;
import fr.obnonia.eriapi.gui.util.SoundManager;
import fr.obnonia.eriapi.gui.util.TextureRenderer;

import java.util.function.Consumer;

import net.minecraft.util.ResourceLocation;

/**
 * Curseur glissant (slider) pour sélectionner une valeur continue.
 *
 * La taille de la poignée et la hauteur de la piste sont
 * ajustées selon le GuiScale Minecraft.
 * 
 * La piste et la poignée peuvent utiliser des images optionnelles.
 */
public class Slider extends InteractiveComponent {

    /**
     * Fraction of the track, kept in 0..1; the real value is minValue + value * (maxValue -
     * minValue), so calling range after value keeps the fraction and shifts the real value.
     */
    private float value = 0.5f;
    private float minValue = 0f;
    private float maxValue = 1f;
    /**
     * Step in real units; 0 or less turns snapping off.
     */
    private float step = 0f;

    // Couleurs (fallback si pas d'image)
    private int trackColor = 0xFF2B2B2B;
    /**
     * Used both for the fill bar and as the color the thumb is blended toward on hover and drag.
     */
    private int fillColor = 0xFF00D4FF;
    private int thumbColor = 0xFFFFFFFF;
    /**
     * Sizes in unscaled units, passed through ScaleManager.scaleH at render time.
     */
    private int thumbSize = 20;
    private int trackHeight = 10;
    private int textColor = 0xFFCCCCCC;
    private boolean showValue = true;
    /**
     * Pattern for String.format applied to getRealValue, e.g. 3.0 prints as "3.0" with this
     * default.
     */
    private String valueFormat = "%.1f";

    // Images optionnelles
    private ResourceLocation trackImage = null;               // image pour la piste
    private ScaleMode trackScaleMode = ScaleMode.STRETCH;
    private int trackImageTint = 0xFFFFFFFF;
    private int trackSliceBorder = 0;                         // bordure 9-slice pour la piste

    private ResourceLocation thumbImage = null;               // image pour la poignée
    private ScaleMode thumbScaleMode = ScaleMode.STRETCH;
    private int thumbImageTint = 0xFFFFFFFF;

    /**
     * Set by a left click inside the bounds and cleared by the next mouse release.
     */
    private boolean dragging = false;

    private Consumer<Float> onValueChange;

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;

        updateHover(mouseX, mouseY);
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();

        // Updating here makes the value follow the mouse every frame during a drag, even outside
        // the bounds, so onValueChange can fire once per frame.
        if (dragging) {
            updateValueFromMouse(mouseX);
        }

        // Dimensions réelles, ajustées selon le GuiScale
        int sThumb = ScaleManager.scaleH(thumbSize);
        int sTrack = ScaleManager.scaleH(trackHeight);

        // ---- Piste ----
        int trackY = y + (h - sTrack) / 2;
        if (trackImage != null) {
            float eo = getEffectiveOpacity();
            if (eo > 0) {
                TextureRenderer.draw(trackImage, x, trackY, w, sTrack,
                    trackScaleMode, trackImageTint, eo, trackSliceBorder);
            }
        } else {
            RenderUtil.drawRect(x, trackY, w, sTrack, trackColor);
        }

        // ---- Remplissage (fill) ----
        int fillW = (int)(w * value);
        if (fillW > 0) {
            // Le fill reste toujours en couleur (pas d'image de fill explicite)
            RenderUtil.drawRect(x, trackY, fillW, sTrack, fillColor);
        }

        // ---- Poignée (thumb) ----
        int thumbX = x + (int)(w * value) - sThumb / 2;
        int tY = y + (h - sThumb) / 2;
        if (thumbImage != null) {
            float eo = getEffectiveOpacity();
            if (eo > 0) {
                TextureRenderer.draw(thumbImage, thumbX, tY, sThumb, sThumb,
                    thumbScaleMode, thumbImageTint, eo, 0);
            }
        } else {
            // Colors.lerp with 0.3 while dragging, 0.15 when hovered, otherwise thumbColor
            // unchanged; drag takes priority over hover.
            int tColor = dragging ? Colors.lerp(thumbColor, fillColor, 0.3f)
                : hovered ? Colors.lerp(thumbColor, fillColor, 0.15f) : thumbColor;
            RenderUtil.drawRect(thumbX, tY, sThumb, sThumb, tColor);
        }

        // ---- Valeur textuelle ----
        if (showValue) {
            String text = String.format(valueFormat, getRealValue());
            // The text starts 4 px right of the component, outside its width.
            int textX = x + w + 4;
            int textY = y + (h - RenderUtil.getScaledTextHeight()) / 2;
            RenderUtil.drawScaledText(text, textX, textY, textColor);
        }
    }

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isEnabled() || !isVisible()) return false;
        // Only button 0 starts a drag; other buttons return false.
        if (mouseButton == 0 && isInsideBounds(mouseX, mouseY)) {
            dragging = true;
            if (soundEnabled) SoundManager.playClick();
            // The value jumps to the click point at once, before any drag movement.
            updateValueFromMouse(mouseX);
            return true;
        }
        return false;
    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY, int state) {
        // The drag ends where the button is released, even if no frame was drawn since the press.
        if (dragging) updateValueFromMouse(mouseX);
        dragging = false;
        super.onMouseReleased(mouseX, mouseY, state);
    }

    private void updateValueFromMouse(int mouseX) {
        int x = getX(), w = getWidth();
        // Mouse x becomes a track fraction, e.g. x=100, w=200, mouseX=164 give 0.32; clicks left
        // or right of the track clamp to 0 or 1.
        float newValue = (float)(mouseX - x) / w;
        newValue = Math.max(0f, Math.min(1f, newValue));

        // Step is converted to a fraction, e.g. range 0..10 and step 1 give 0.1, so 0.32 rounds to
        // 3 steps, 0.3, real value 3.0.
        if (step > 0) {
            float range = maxValue - minValue;
            float stepNorm = step / range;
            newValue = Math.round(newValue / stepNorm) * stepNorm;
            newValue = Math.max(0f, Math.min(1f, newValue));
        }

        // Exact float comparison; the callback fires only on a change and receives the mapped real
        // value, not the fraction.
        if (newValue != value) {
            value = newValue;
            if (onValueChange != null) {
                onValueChange.accept(getRealValue());
            }
        }
    }

    /**
     * E.g. range 0..10 with value 0.3 returns 3.0.
     */
    public float getRealValue() {
        return minValue + value * (maxValue - minValue);
    }

    // ================================================================
    //  Setters fluides
    // ================================================================

    @Override public Slider originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public Slider originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public Slider visible(boolean v) { super.visible(v); return this; }
    @Override public Slider enabled(boolean e) { super.enabled(e); return this; }
    @Override public Slider onClick(Runnable cb) { super.onClick(cb); return this; }

    public Slider value(float val) {
        float range = maxValue - minValue;
        // Maps a real value to the fraction, e.g. range 20..40 and val 25 give 0.25; out-of-range
        // values clamp, an empty or reversed range stores 0, and onValueChange is not called.
        this.value = range > 0 ? Math.max(0, Math.min(1, (val - minValue) / range)) : 0;
        return this;
    }

    /**
     * Bounds are stored as given, without reordering them or recomputing the stored fraction.
     */
    public Slider range(float min, float max) { this.minValue = min; this.maxValue = max; return this; }
    public Slider step(float s) { this.step = s; return this; }
    public Slider onValueChange(Consumer<Float> callback) { this.onValueChange = callback; return this; }
    public Slider trackColor(int c) { this.trackColor = c; return this; }
    public Slider fillColor(int c) { this.fillColor = c; return this; }
    public Slider thumbColor(int c) { this.thumbColor = c; return this; }
    public Slider thumbSize(int s) { this.thumbSize = s; return this; }
    public Slider trackHeight(int h) { this.trackHeight = h; return this; }
    public Slider textColor(int c) { this.textColor = c; return this; }
    public Slider showValue(boolean s) { this.showValue = s; return this; }
    public Slider valueFormat(String f) { this.valueFormat = f; return this; }

    // ---- Setters images ----
    public Slider trackImage(ResourceLocation img) { this.trackImage = img; return this; }
    public Slider trackScaleMode(ScaleMode mode) { this.trackScaleMode = mode; return this; }
    public Slider trackImageTint(int tint) { this.trackImageTint = tint; return this; }
    /**
     * Passed as the last TextureRenderer.draw argument for the track; the thumb always passes 0
     * there.
     */
    public Slider trackSliceBorder(int border) { this.trackSliceBorder = border; return this; }

    public Slider thumbImage(ResourceLocation img) { this.thumbImage = img; return this; }
    public Slider thumbScaleMode(ScaleMode mode) { this.thumbScaleMode = mode; return this; }
    public Slider thumbImageTint(int tint) { this.thumbImageTint = tint; return this; }
}
