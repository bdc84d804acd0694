/*
 * Single-line editable text input that keeps its content in text, a cursor index, a selection
 * anchor and a pixel scroll offset. Mouse clicks focus the field and place the cursor at the
 * nearest character boundary, and key events edit the text, move the cursor or change the
 * selection. Every edit ends in onTextModified, which resets the blink, drops the selection,
 * scrolls to the cursor and notifies the listener. render draws the box, then the clipped text,
 * selection highlight and a blinking cursor driven by cursorTick, which update advances. The
 * protected getDisplayText and getDisplayTextUpTo let a subclass change what is drawn and measured
 * while edits still act on the raw text.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.InteractiveComponent;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.SoundManager;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiScreen;
import org.lwjgl.input.Keyboard;

public class TextField extends InteractiveComponent {

    /**
     * Raw content; cursorPos and selectionAnchor are indices into it in the range 0 to
     * text.length().
     */
    protected String text = "";
    private String placeholder = "";
    private int maxLength = 256;
    protected boolean focused = false;
    protected int cursorPos = 0;
    /**
     * -1 means no selection; otherwise this is the fixed end of a selection whose moving end is
     * cursorPos.
     */
    protected int selectionAnchor = -1;
    /**
     * Counts update calls while focused; edits and cursor moves reset it to 0 so the cursor is
     * shown at once.
     */
    private int cursorTick = 0;
    /**
     * Pixels of text hidden off the left edge, subtracted from every x position drawn or
     * hit-tested.
     */
    private int scrollOffset = 0;

    private int backgroundColor  = 0xFF1A1A1A;
    private int borderColorNormal = 0xFF555555;
    private int borderColorFocus  = 0xFF00DDFF;
    private int textColor = 0xFFFFFFFF;
    private int placeholderColor = 0xFF888888;
    private int cursorColor = 0xFFFFFFFF;
    private int selectionColor = 0x664488FF;
    private int paddingX = 4;

    private Consumer<String> onTextChanged;

    public TextField() {}

    /**
     * A null initial text becomes empty, and the cursor starts after the last character.
     */
    public TextField(String initialText) {
        this.text = initialText != null ? initialText : "";
        this.cursorPos = text.length();
    }

    protected boolean hasSelection() {
        // An anchor equal to the cursor counts as no selection, so a shift-move back onto the
        // anchor leaves nothing selected.
        return selectionAnchor >= 0 && selectionAnchor != cursorPos;
    }

    protected int getSelectionStart() {
        // Example: anchor 5 and cursor 2 give start 2 and end 5; the result only means something
        // while hasSelection is true.
        return Math.min(selectionAnchor, cursorPos);
    }

    protected int getSelectionEnd() {
        return Math.max(selectionAnchor, cursorPos);
    }

    protected String getSelectedText() {
        if (!hasSelection()) return "";
        return text.substring(getSelectionStart(), getSelectionEnd());
    }

    @Override
    protected void loseInputFocus() {
        focused = false;
        clearSelection();
    }

    protected void clearSelection() {
        selectionAnchor = -1;
    }

    protected void deleteSelection() {
        if (!hasSelection()) return;
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // Removes the half-open range [start, end) and leaves the cursor where the selection
        // began.
        text = text.substring(0, start) + text.substring(end);
        cursorPos = start;
        clearSelection();
        onTextModified();
    }

    private void startSelectionIfNeeded() {
        // An existing anchor is kept, so repeated shift moves keep extending the same selection.
        if (selectionAnchor < 0) selectionAnchor = cursorPos;
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        updateHover(mouseX, mouseY);

        int sx = getX();
        int sy = getY();
        int sw = getWidth();
        int sh = getHeight();

        // A fill in backgroundColor is drawn only when renderBackgroundImage returns false.
        if (!renderBackgroundImage(sx, sy, sw, sh)) {
            RenderUtil.drawRect(sx, sy, sw, sh, backgroundColor);
        }

        int bColor = focused ? borderColorFocus : borderColorNormal;
        RenderUtil.drawRectOutline(sx, sy, sw, sh, bColor, 1);

        int textX = sx + paddingX;
        int textW = sw - paddingX * 2;
        // Centres the text line vertically inside the box.
        int textY = sy + (sh - RenderUtil.getScaledTextHeight()) / 2;

        // Clips drawing to the inner area between the paddings so scrolled text cannot spill over
        // the border; endScissor below must always follow.
        RenderUtil.beginScissor(sx + paddingX, sy, textW, sh);

        String display = getDisplayText();

        // The placeholder shows only when the field is empty and unfocused; a focused empty field
        // shows the cursor instead.
        if (display.isEmpty() && !focused) {
            RenderUtil.drawScaledText(placeholder, textX, textY, placeholderColor);
        } else {
            if (hasSelection()) {
                // Selection edges are measured on the display-text prefix and shifted by
                // scrollOffset exactly like the text itself.
                int selStartPx = textX + getDisplayPixelOffset(getSelectionStart()) - scrollOffset;
                int selEndPx = textX + getDisplayPixelOffset(getSelectionEnd()) - scrollOffset;
                RenderUtil.drawRect(selStartPx, sy + 2, selEndPx - selStartPx, sh - 4, selectionColor);
            }

            RenderUtil.drawScaledText(display, textX - scrollOffset, textY, textColor);

            // Blinks with a period of 20 update calls: ticks 0 to 9 visible, 10 to 19 hidden.
            if (focused && (cursorTick / 10) % 2 == 0) {
                int cursorX = textX + getDisplayPixelOffset(cursorPos) - scrollOffset;
                RenderUtil.drawRect(cursorX, sy + 2, 1, sh - 4, cursorColor);
            }
        }

        RenderUtil.endScissor();
    }

    protected String getDisplayText() {
        return text;
    }

    protected String getDisplayTextUpTo(int pos) {
        // Clamps pos to the text length, so callers may pass an index at or past the end.
        return text.substring(0, Math.min(pos, text.length()));
    }

    private int getDisplayPixelOffset(int pos) {
        return RenderUtil.getScaledTextWidth(getDisplayTextUpTo(pos));
    }

    @Override
    public void update() {
        if (focused) {
            cursorTick++;
        }
    }

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        // Hidden or disabled fields ignore clicks and leave them unconsumed.
        if (!isEnabled() || !isVisible()) return false;

        boolean inside = isInsideBounds(mouseX, mouseY);

        if (mouseButton == 0) {
            if (inside) {
                // The focus sound plays only when the field goes from unfocused to focused, not on
                // clicks inside an already focused field.
                if (!focused && soundEnabled) {
                    SoundManager.playFocus();
                }
                takeInputFocus();
                focused = true;
                cursorTick = 0;

                // Shift-click keeps the anchor so the selection is extended
                if (GuiScreen.func_146272_n() && selectionAnchor >= 0) {
                    placeCursorAtMouse(mouseX);
                } else {
                    clearSelection();
                    placeCursorAtMouse(mouseX);
                }

                if (onClickCallback != null) onClickCallback.run();
                return true;
            } else {
                // A left-click outside drops focus and selection but still returns false, so the
                // click is not consumed.
                focused = false;
                clearSelection();
            }
        }

        return false;
    }

    private void placeCursorAtMouse(int mouseX) {
        int sx = getX() + paddingX;
        // Turns the mouse x into a pixel position within the full text by undoing the padding and
        // the scroll.
        int relX = mouseX - sx + scrollOffset;

        int best = 0;
        int bestDist = Integer.MAX_VALUE;
        // Tests every boundary from 0 to length and keeps the nearest; the strict comparison sends
        // ties left. Example: prefix widths 0, 6, 12 and relX 9 give distances 9, 3, 3, so the
        // cursor lands at index 1.
        for (int i = 0; i <= text.length(); i++) {
            int w = RenderUtil.getScaledTextWidth(getDisplayTextUpTo(i));
            int dist = Math.abs(w - relX);
            if (dist < bestDist) {
                bestDist = dist;
                best = i;
            }
        }
        cursorPos = best;
    }

    @Override
    public boolean onKeyTyped(char typedChar, int keyCode) {
        // Only an unfocused or disabled field returns false; once past this check every key is
        // consumed, unhandled ones included.
        if (!focused || !isEnabled()) return false;

        boolean shift = GuiScreen.func_146272_n();
        boolean ctrl = GuiScreen.func_146271_m();

        if (keyCode == Keyboard.KEY_ESCAPE) {
            focused = false;
            clearSelection();
            return true;
        }

        if (ctrl && keyCode == Keyboard.KEY_A) {
            // Selects everything; on empty text anchor and cursor are both 0, so hasSelection
            // stays false.
            selectionAnchor = 0;
            cursorPos = text.length();
            cursorTick = 0;
            ensureCursorVisible();
            return true;
        }

        if (ctrl && keyCode == Keyboard.KEY_C) {
            // With no selection the whole text is copied.
            GuiScreen.func_146275_d(hasSelection() ? getSelectedText() : text);
            return true;
        }

        if (ctrl && keyCode == Keyboard.KEY_V) {
            String clip = GuiScreen.func_146277_j();
            if (clip != null) {
                // Deleting the selection first makes the paste land where the selection started;
                // insertText then filters and truncates the clipboard text.
                if (hasSelection()) deleteSelection();
                insertText(clip);
            }
            return true;
        }

        if (ctrl && keyCode == Keyboard.KEY_X) {
            if (hasSelection()) {
                GuiScreen.func_146275_d(getSelectedText());
                deleteSelection();
            } else {
                // Without a selection the whole text is cut. setText does not call onTextChanged, so
                // onTextModified tells the listener.
                GuiScreen.func_146275_d(text);
                setText("");
                cursorPos = 0;
                onTextModified();
            }
            return true;
        }

        if (keyCode == Keyboard.KEY_BACK) {
            if (hasSelection()) {
                deleteSelection();
            } else if (cursorPos > 0) {
                text = text.substring(0, cursorPos - 1) + text.substring(cursorPos);
                cursorPos--;
                onTextModified();
            }
            return true;
        }

        if (keyCode == Keyboard.KEY_DELETE) {
            if (hasSelection()) {
                deleteSelection();
            } else if (cursorPos < text.length()) {
                // Forward delete removes the character at the cursor, so the cursor index stays
                // put.
                text = text.substring(0, cursorPos) + text.substring(cursorPos + 1);
                onTextModified();
            }
            return true;
        }

        if (keyCode == Keyboard.KEY_LEFT) {
            if (shift) {
                startSelectionIfNeeded();
                if (cursorPos > 0) cursorPos--;
            } else if (hasSelection()) {
                cursorPos = getSelectionStart();
                clearSelection();
            } else if (cursorPos > 0) {
                cursorPos--;
            }
            cursorTick = 0;
            ensureCursorVisible();
            return true;
        }

        if (keyCode == Keyboard.KEY_RIGHT) {
            if (shift) {
                startSelectionIfNeeded();
                if (cursorPos < text.length()) cursorPos++;
            } else if (hasSelection()) {
                cursorPos = getSelectionEnd();
                clearSelection();
            } else if (cursorPos < text.length()) {
                cursorPos++;
            }
            cursorTick = 0;
            ensureCursorVisible();
            return true;
        }

        if (keyCode == Keyboard.KEY_HOME) {
            // Home and End either extend from the current anchor with shift or drop the selection
            // without it.
            if (shift) startSelectionIfNeeded(); else clearSelection();
            cursorPos = 0;
            cursorTick = 0;
            ensureCursorVisible();
            return true;
        }

        if (keyCode == Keyboard.KEY_END) {
            if (shift) startSelectionIfNeeded(); else clearSelection();
            cursorPos = text.length();
            cursorTick = 0;
            ensureCursorVisible();
            return true;
        }

        if (isAllowedCharacter(typedChar)) {
            // A typed character replaces any selected text.
            if (hasSelection()) deleteSelection();
            insertText(String.valueOf(typedChar));
            return true;
        }

        return true;
    }

    // Rejects control characters and the section sign used for formatting codes
    protected boolean isAllowedCharacter(char c) {
        // 32 is the space character, the lowest code accepted, so tab and newline are rejected
        // here.
        return c >= 32 && c != 167;
    }

    private void insertText(String insert) {
        StringBuilder sb = new StringBuilder();
        // Characters are filtered one by one, so pasted text loses only its disallowed characters.
        for (char c : insert.toCharArray()) {
            if (isAllowedCharacter(c)) sb.append(c);
        }
        String filtered = sb.toString();

        // Room is measured after any selection was deleted. Example: maxLength 256, 250 characters
        // present and 10 allowed characters pasted gives available 6, so only the first 6 go in
        // and the cursor moves 6.
        int available = maxLength - text.length();
        // A full field returns here without touching the cursor or calling the listener.
        if (available <= 0) return;
        if (filtered.length() > available) filtered = filtered.substring(0, available);

        text = text.substring(0, cursorPos) + filtered + text.substring(cursorPos);
        cursorPos += filtered.length();
        onTextModified();
    }

    /**
     * Common tail of every edit; the listener receives the new text after the scroll has been
     * adjusted.
     */
    private void onTextModified() {
        cursorTick = 0;
        clearSelection();
        ensureCursorVisible();
        if (onTextChanged != null) {
            onTextChanged.accept(text);
        }
    }

    /**
     * Scrolls only as far as needed. Example: with an inner width of 100, a cursor at 130 px and
     * scrollOffset 0, scrollOffset becomes 31, which puts the cursor on the last column inside the
     * clip. A cursor left of the view is moved to the left edge.
     */
    private void ensureCursorVisible() {
        int textW = getWidth() - paddingX * 2;
        int cursorPixel = getDisplayPixelOffset(cursorPos);
        if (cursorPixel - scrollOffset >= textW) {
            scrollOffset = cursorPixel - textW + 1;
        }
        // Covers the opposite case, a cursor that ended up left of the visible area.
        if (cursorPixel < scrollOffset) {
            scrollOffset = cursorPixel;
        }
    }

    public String getText() {
        return text;
    }

    /**
     * Replaces the text without notifying onTextChanged; null becomes empty and the cursor is kept
     * when it still fits, otherwise clamped to the end.
     */
    public TextField setText(String text) {
        this.text = text != null ? text : "";
        if (cursorPos > this.text.length()) cursorPos = this.text.length();
        clearSelection();
        // The scroll restarts from 0 and is then moved only as far as needed to show the cursor.
        scrollOffset = 0;
        ensureCursorVisible();
        return this;
    }

    public boolean isFocused() {
        return focused;
    }

    /**
     * These overrides only narrow the return type so chained builder calls keep returning a
     * TextField.
     */
    @Override
    public TextField originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override
    public TextField originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override
    public TextField visible(boolean v) { super.visible(v); return this; }
    @Override
    public TextField enabled(boolean e) { super.enabled(e); return this; }
    @Override
    public TextField onClick(Runnable cb) { super.onClick(cb); return this; }
    @Override
    public TextField onRelease(Runnable cb) { super.onRelease(cb); return this; }

    public TextField placeholder(String p) { this.placeholder = p; return this; }
    public TextField maxLength(int max) { this.maxLength = max; return this; }
    public TextField backgroundColor(int c) { this.backgroundColor = c; return this; }
    public TextField borderColor(int c) { this.borderColorNormal = c; return this; }
    public TextField borderColorFocus(int c) { this.borderColorFocus = c; return this; }
    public TextField textColor(int c) { this.textColor = c; return this; }
    public TextField placeholderColor(int c) { this.placeholderColor = c; return this; }
    public TextField cursorColor(int c) { this.cursorColor = c; return this; }
    public TextField selectionColor(int c) { this.selectionColor = c; return this; }
    public TextField paddingX(int p) { this.paddingX = p; return this; }
    public TextField onTextChanged(Consumer<String> cb) { this.onTextChanged = cb; return this; }
}
