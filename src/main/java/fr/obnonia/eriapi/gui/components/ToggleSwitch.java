/*
 * Draws an on/off switch as a rounded pill with a circular knob and an optional label to its
 * right. The fraction knobPos, from 0 (off) to 1 (on), sets both the knob's horizontal position
 * and the background blend from inactiveColor to activeColor, so animating knobPos moves and
 * recolours the switch together. A left click inside the bounds flips state, plays a sound,
 * notifies onToggle and then animates knobPos toward the new end over 8 ticks. setState instead
 * jumps straight to the end value.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.anim.Animation;
import fr.obnonia.eriapi.gui.anim.AnimationManager;
import fr.obnonia.eriapi.gui.anim.Easing;
import fr.obnonia.eriapi.gui.core.InteractiveComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.SoundManager;

import java.util.function.Consumer;

public class ToggleSwitch extends InteractiveComponent {

    private boolean state = false;
    private int activeColor = 0xFF00CC88;
    private int inactiveColor = 0xFF555555;
    private int knobColor = 0xFFFFFFFF;
    private String label = null;
    private int labelColor = 0xFFFFFFFF;
    private int labelGap = 14;

    /**
     * Knob fraction in 0..1 that render reads instead of state; while an animation runs it lags
     * behind state.
     */
    private float knobPos = 0f;
    /**
     * Latest knob animation, or null before the first toggle or after a plain setState.
     */
    private Animation currentAnim;
    private Consumer<Boolean> onToggle;

    public ToggleSwitch(int x, int y, int width, int height) {
        this.originalX = x;
        this.originalY = y;
        this.originalWidth = width;
        this.originalHeight = height;
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        updateHover(mouseX, mouseY);

        int sx = getX();
        int sy = getY();
        int sw = getWidth();
        int sh = getHeight();
        int pillRadius = sh / 2;

        // The blend weight is knobPos, so halfway through a toggle the pill shows a colour midway
        // between the two colours, both already faded by the component opacity.
        int bgColor = Colors.lerp(applyOpacity(inactiveColor), applyOpacity(activeColor), knobPos);

        // Pill background
        RenderUtil.drawRoundedRect(sx, sy, sw, sh, pillRadius, bgColor);

        // Subtle outline
        int borderAlpha = (int)(0x28 * getEffectiveOpacity());
        if (borderAlpha > 0) {
            RenderUtil.drawRoundedRectOutline(sx, sy, sw, sh, pillRadius,
                    Colors.withAlpha(0xFF000000, borderAlpha), 1);
        }

        // Knob
        int padding = Math.max(2, sh / 8);
        // Padding is an eighth of the height but at least 2 pixels. For sw=40 and sh=20: padding
        // 2, knobSize 16, knobTravel 40-16-4=20, so knobPos 0.5 puts the knob at sx+12 and knobPos
        // 1 at sx+22, against the right padding.
        int knobSize = sh - padding * 2;
        int knobTravel = sw - knobSize - padding * 2;
        int knobX = sx + padding + (int)(knobPos * knobTravel);
        int knobY = sy + padding;
        int knobRadius = knobSize / 2;

        int shadowAlpha = (int)(0x3C * getEffectiveOpacity());
        // The shadow circle sits one pixel lower and is drawn before the knob, so only its lower
        // rim shows below the knob.
        if (shadowAlpha > 0) {
            RenderUtil.drawFilledCircle(knobX + knobSize / 2, knobY + knobSize / 2 + 1,
                    knobRadius, Colors.withAlpha(0xFF000000, shadowAlpha));
        }
        RenderUtil.drawFilledCircle(knobX + knobSize / 2, knobY + knobSize / 2,
                knobRadius, applyOpacity(knobColor));

        if (label != null && !label.isEmpty()) {
            // The gap is kept in design units and scaled horizontally here, and the text is
            // centred vertically on the pill; a disabled switch draws its label in a fixed grey.
            int sGap = ScaleManager.scaleW(labelGap);
            int textX = sx + sw + sGap;
            int textY = sy + (sh - RenderUtil.getScaledTextHeight()) / 2;
            int tColor = isEnabled() ? applyOpacity(labelColor) : applyOpacity(0xFF666666);
            RenderUtil.drawScaledText(label, textX, textY, tColor);
        }
    }

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isEnabled() || !isVisible()) return false;
        // Only button 0 inside the bounds toggles, and returning true marks the click as handled;
        // a disabled or hidden switch ignores every click.
        if (mouseButton == 0 && isInsideBounds(mouseX, mouseY)) {
            toggle();
            return true;
        }
        return false;
    }

    private void toggle() {
        // State flips before the callback, so onToggle receives the new value. The animation then
        // starts from the current knobPos, so a click during a running animation reverses from the
        // midpoint instead of jumping.
        state = !state;
        if (soundEnabled) SoundManager.playToggle();
        if (onToggle != null) onToggle.accept(state);
        animateKnob(state ? 1f : 0f);
    }

    private void animateKnob(float target) {
        // Stopping the previous animation keeps two animations from writing knobPos at once.
        if (currentAnim != null) currentAnim.stop();
        float from = knobPos;
        currentAnim = Animation.create(from, target, 8)
                .easing(Easing.EASE_OUT)
                .onUpdate(new Animation.FloatConsumer() {
                    @Override
                    public void accept(float v) {
                        knobPos = v;
                    }
                });
        AnimationManager.getInstance().play(currentAnim);
    }

    /**
     * These overrides only narrow the return type, so chained calls keep ToggleSwitch methods
     * available.
     */
    @Override public ToggleSwitch originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public ToggleSwitch originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public ToggleSwitch visible(boolean v) { super.visible(v); return this; }
    @Override public ToggleSwitch enabled(boolean e) { super.enabled(e); return this; }
    @Override public ToggleSwitch onClick(Runnable cb) { super.onClick(cb); return this; }

    /**
     * Sets the value without animation, sound or onToggle, so it can initialise the switch without
     * triggering listeners. An animation still running is stopped, so the knob stays where it is put.
     */
    public ToggleSwitch setState(boolean on) { if (currentAnim != null) currentAnim.stop(); state = on; knobPos = on ? 1f : 0f; return this; }
    public boolean getState() { return state; }
    public ToggleSwitch onToggle(Consumer<Boolean> callback) { this.onToggle = callback; return this; }
    public ToggleSwitch label(String label) { this.label = label; return this; }
    public ToggleSwitch activeColor(int color) { this.activeColor = color; return this; }
    public ToggleSwitch inactiveColor(int color) { this.inactiveColor = color; return this; }
    public ToggleSwitch knobColor(int color) { this.knobColor = color; return this; }
    public ToggleSwitch labelColor(int color) { this.labelColor = color; return this; }
}
