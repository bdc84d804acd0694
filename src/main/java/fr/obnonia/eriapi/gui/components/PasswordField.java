/*
 * Text field that shows each character as a mask symbol instead of the typed text, unless revealed
 * is set. It only replaces TextField's two display hooks, while the stored text and all editing
 * stay in the parent. The builder overrides forward to TextField and return this as PasswordField,
 * which keeps chained calls typed.
 */
package fr.obnonia.eriapi.gui.components;

import java.util.function.Consumer;

/**
 * Simple mot de passe: masque les caractères par un caractère. Même border/palette par défaut que TextField.
 */
public class PasswordField extends TextField {

    private char maskChar = '•';
    private boolean revealed = false;

    @Override
    protected String getDisplayText() {
        // Only the length is used when masked, so the shown width depends on the mask glyph and
        // not on the real characters.
        if (revealed) return text;
        return buildMask(text.length());
    }

    @Override
    protected String getDisplayTextUpTo(int pos) {
        // Serves measurement up to a caret or selection index; pos is clamped to the text length,
        // so pos 10 on a 6-character text yields 6 characters.
        if (revealed) return text.substring(0, Math.min(pos, text.length()));
        return buildMask(Math.min(pos, text.length()));
    }

    /**
     * Repeats maskChar length times; a length of zero gives an empty string.
     */
    private String buildMask(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(maskChar);
        return sb.toString();
    }

    @Override public PasswordField originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public PasswordField originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public PasswordField visible(boolean v) { super.visible(v); return this; }
    @Override public PasswordField enabled(boolean e) { super.enabled(e); return this; }
    @Override public PasswordField onClick(Runnable cb) { super.onClick(cb); return this; }
    @Override public PasswordField onRelease(Runnable cb) { super.onRelease(cb); return this; }
    @Override public PasswordField placeholder(String p) { super.placeholder(p); return this; }
    @Override public PasswordField maxLength(int max) { super.maxLength(max); return this; }
    @Override public PasswordField backgroundColor(int c) { super.backgroundColor(c); return this; }
    @Override public PasswordField borderColor(int c) { super.borderColor(c); return this; }
    @Override public PasswordField borderColorFocus(int c) { super.borderColorFocus(c); return this; }
    @Override public PasswordField textColor(int c) { super.textColor(c); return this; }
    @Override public PasswordField placeholderColor(int c) { super.placeholderColor(c); return this; }
    @Override public PasswordField cursorColor(int c) { super.cursorColor(c); return this; }
    @Override public PasswordField selectionColor(int c) { super.selectionColor(c); return this; }
    @Override public PasswordField paddingX(int p) { super.paddingX(p); return this; }
    @Override public PasswordField onTextChanged(Consumer<String> cb) { super.onTextChanged(cb); return this; }

    /**
     * Neither the mask nor the reveal state is cached, so a change shows on the next display
     * query.
     */
    public PasswordField maskChar(char c) { this.maskChar = c; return this; }
    public PasswordField revealed(boolean r) { this.revealed = r; return this; }
    public PasswordField toggleReveal() { revealed = !revealed; return this; }
    public boolean isRevealed() { return revealed; }
}
