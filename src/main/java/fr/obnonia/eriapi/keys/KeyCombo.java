/*
 * Describes a shortcut as one main key plus required Ctrl, Shift and Alt flags, built by of() and
 * then chained ctrl()/shift()/alt() calls. The flags are mutable and the modifier methods return
 * the same instance, so changing a combo after it is shared affects every holder. modifiersMatch()
 * polls LWJGL's live keyboard state, and toString() gives the label used in logs.
 */
package fr.obnonia.eriapi.keys;

import org.lwjgl.input.Keyboard;

/**
 * Represents a combination of keys.
 *
 */
public class KeyCombo {

    private final int mainKey;
    private boolean requireCtrl = false;
    private boolean requireShift = false;
    private boolean requireAlt = false;

    private KeyCombo(int mainKey) {
        this.mainKey = mainKey;
    }

    public static KeyCombo of(int key) {
        return new KeyCombo(key);
    }

    public KeyCombo ctrl() {
        this.requireCtrl = true;
        return this;
    }

    public KeyCombo shift() {
        this.requireShift = true;
        return this;
    }

    public KeyCombo alt() {
        this.requireAlt = true;
        return this;
    }

    public int getMainKey() { return mainKey; }
    public boolean isRequireCtrl() { return requireCtrl; }
    public boolean isRequireShift() { return requireShift; }
    public boolean isRequireAlt() { return requireAlt; }

    /** Vérifie si les modificateurs requis sont pressés. */
    public boolean modifiersMatch() {
        // Either the left or the right key counts for each modifier; LMENU and RMENU are LWJGL's
        // Alt keys.
        boolean ctrlDown = Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) ||
                           Keyboard.isKeyDown(Keyboard.KEY_RCONTROL);
        boolean shiftDown = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) ||
                            Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
        boolean altDown = Keyboard.isKeyDown(Keyboard.KEY_LMENU) ||
                          Keyboard.isKeyDown(Keyboard.KEY_RMENU);

        // Only required modifiers are checked, and extra held ones never fail the match, so a
        // plain M combo still matches while Ctrl is held.
        if (requireCtrl && !ctrlDown) return false;
        if (requireShift && !shiftDown) return false;
        if (requireAlt && !altDown) return false;
        return true;
    }

    @Override
    public String toString() {
        // Modifiers always print in Ctrl, Shift, Alt order before the key name, whatever order
        // they were set in: of(KEY_S).shift().ctrl() gives "Ctrl+Shift+S".
        StringBuilder sb = new StringBuilder();
        if (requireCtrl) sb.append("Ctrl+");
        if (requireShift) sb.append("Shift+");
        if (requireAlt) sb.append("Alt+");
        sb.append(Keyboard.getKeyName(mainKey));
        return sb.toString();
    }
}
