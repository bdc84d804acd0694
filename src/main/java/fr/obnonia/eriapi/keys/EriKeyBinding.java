/*
 * Holds one registered shortcut: its fixed settings (id, category, combo, context, double-tap
 * window) and callbacks, plus mutable press state. The fields are package-private so that EriKeys
 * can attach the Forge binding and KeyTickHandler can read the settings and update the press state
 * on each key event and tick.
 */
package fr.obnonia.eriapi.keys;

import net.minecraft.client.settings.KeyBinding;

/**
 * Représente un raccourci clavier enregistré via EriKeys.
 * Wrappe le KeyBinding vanilla avec support combo, double-tap, context.
 */
public class EriKeyBinding {

    final String id;
    final String category;
    final KeyCombo combo;
    final KeyContext context;
    final boolean doubleTap;
    final int doubleTapMaxTicks;
    Runnable onPress;
    Runnable onRelease;
    Runnable onHold;

    /**
     * Set on a rising edge and cleared on release by the key handler; isHeld follows it and
     * decides whether onHold runs each client tick.
     */
    boolean wasPressed = false;
    boolean isHeld = false;
    /**
     * Wall-clock milliseconds of the last unpaired tap; reset to 0 once a double-tap fires, so a
     * third quick tap starts a new pair instead of firing again.
     */
    long lastPressTime = 0L;
    int doubleTapCount = 0;

    /**
     * Assigned by register() after construction, so it is null until then; the key handler reads
     * its current key code, which reflects rebinding in the controls menu, and falls back to the
     * combo's main key while it is null.
     */
    KeyBinding forgeBinding;

    EriKeyBinding(String id, String category, KeyCombo combo, KeyContext context,
                  boolean doubleTap, int doubleTapMaxTicks,
                  Runnable onPress, Runnable onRelease, Runnable onHold) {
        this.id = id;
        this.category = category;
        this.combo = combo;
        this.context = context;
        this.doubleTap = doubleTap;
        this.doubleTapMaxTicks = doubleTapMaxTicks;
        this.onPress = onPress;
        this.onRelease = onRelease;
        this.onHold = onHold;
    }

    public String getDisplayName() {
        return combo.toString();
    }

    public String getId() { return id; }
    public String getCategory() { return category; }
    public KeyCombo getCombo() { return combo; }
    public KeyContext getContext() { return context; }
}
