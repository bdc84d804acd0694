package fr.obnonia.eriapi.gui.core;

import fr.obnonia.eriapi.gui.util.SoundManager;

import java.util.function.Consumer;

/**
 * Composant interactif abstrait — étend Component avec de la détection
 * souris, gestion hover/pressed, et callbacks.
 */
public abstract class InteractiveComponent extends Component {

    protected boolean hovered  = false;
    protected boolean pressed  = false;

    protected Runnable             onClickCallback;
    protected Consumer<InteractiveComponent> onHoverCallback;
    protected Runnable             onReleaseCallback;

    /** Active le son de clic/hover */
    protected boolean soundEnabled = true;

    /** The text input that has the focus: clicking another one takes the focus from it. */
    private static InteractiveComponent focusedInput;

    /** Called by a text input when it takes the focus: the one that held it loses it. */
    protected void takeInputFocus() {
        if (focusedInput != null && focusedInput != this) focusedInput.loseInputFocus();
        focusedInput = this;
    }

    /** Drops this input's focus and selection; text inputs override it. */
    protected void loseInputFocus() {}

    /** Forgets the focused input; its screen has closed. */
    public static void clearInputFocus() { focusedInput = null; }

    // ── Événements ───────────────────────────────────────────────────────────

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        // A hidden or disabled component never reports the click as handled, letting the container
        // try the next child.
        if (!isEnabled() || !isVisible()) return false;
        // Only button 0 is handled; other buttons fall through.
        if (mouseButton == 0 && isInsideBounds(mouseX, mouseY)) {
            // Pressed is set before the callback runs, so the callback already sees isPressed
            // true.
            pressed = true;
            if (soundEnabled) SoundManager.playClick();
            if (onClickCallback != null) onClickCallback.run();
            return true;
        }
        return false;
    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY, int state) {
        // The release callback fires only after a press started on this component; the flag is
        // reset even when no callback is set.
        if (pressed && onReleaseCallback != null) onReleaseCallback.run();
        pressed = false;
    }

    protected void updateHover(int mouseX, int mouseY) {
        boolean wasHovered = hovered;
        // Hover counts only while enabled and visible, so disabling a component ends its hover.
        hovered = isEnabled() && isVisible() && isInsideBounds(mouseX, mouseY);
        // Sound and hover callback fire only on the entry edge, not every frame the pointer stays
        // inside.
        if (hovered && !wasHovered) {
            if (soundEnabled) SoundManager.playHover();
            if (onHoverCallback != null) onHoverCallback.accept(this);
        }
    }

    // ── Builder ──────────────────────────────────────────────────────────────

    @Override public InteractiveComponent originalPos(int x, int y)  { super.originalPos(x, y);  return this; }
    @Override public InteractiveComponent originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public InteractiveComponent visible(boolean v)         { super.visible(v);         return this; }
    @Override public InteractiveComponent enabled(boolean e)         { super.enabled(e);         return this; }

    public InteractiveComponent onClick(Runnable callback) {
        this.onClickCallback = callback;
        return this;
    }

    public InteractiveComponent onRelease(Runnable callback) {
        this.onReleaseCallback = callback;
        return this;
    }

    public InteractiveComponent onHover(Consumer<InteractiveComponent> callback) {
        this.onHoverCallback = callback;
        return this;
    }

    // ── État ─────────────────────────────────────────────────────────────────

    public boolean isHovered() { return hovered; }
    public boolean isPressed() { return pressed; }

    public boolean isSoundEnabled() { return soundEnabled; }
    public InteractiveComponent sound(boolean enabled) {
        this.soundEnabled = enabled;
        return this;
    }
}
