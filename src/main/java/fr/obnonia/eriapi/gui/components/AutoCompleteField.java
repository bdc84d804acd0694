package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.util.RenderUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import org.lwjgl.input.Keyboard;

/**
 * Auto-complete text field — shows a dropdown of suggestions while typing.
 * <p>
 * Features:
 * <ul>
 *   <li>Filters a static list of suggestions by user input (prefix or contains)</li>
 *   <li>Popup dropdown below the field, up to N visible entries</li>
 *   <li>Keyboard navigation: Up/Down arrows, Enter or Tab to accept, Escape to close</li>
 *   <li>Click to accept a suggestion</li>
 *   <li>Mouse hover highlights the dropdown item</li>
 *   <li>Case-sensitive or case-insensitive filtering</li>
 *   <li>Supports custom {@link #suggestionSupplier(Function)} for dynamic lists</li>
 * </ul>
 *
 */
public class AutoCompleteField extends TextField {

    // ── Suggestion source ─────────────────────────────────────────────────────
    private List<String>      suggestions        = new ArrayList<String>();
    private Function<String, List<String>> suggestionSupplier = null;

    // ── Dropdown state ────────────────────────────────────────────────────────
    private boolean      dropdownOpen     = false;
    private final List<String> filteredSuggestions = new ArrayList<String>();
    private int          selectedIndex    = -1;

    // ── Configuration ─────────────────────────────────────────────────────────
    private int     maxSuggestions     = 8;
    private boolean caseSensitive      = false;
    private boolean filterContains     = false;  // false = prefix-only

    // ── Dropdown appearance ───────────────────────────────────────────────────
    private int dropdownBg        = 0xF0202020;
    private int dropdownBorder    = 0xFF555555;
    private int dropdownItemHeight = 0;   // 0 = auto (textHeight + 6)
    private int dropdownHoverColor = 0xFF3A6EA5;
    private int dropdownTextColor  = 0xFFFFFFFF;

    // Dropdown position (calculated in computeDropdownBounds)
    private int dropdownX, dropdownY, dropdownW, dropdownH;

    // ── Callbacks ─────────────────────────────────────────────────────────────
    private Consumer<String> onSuggestionAccepted;

    // ── Effective item height ─────────────────────────────────────────────────

    private int effectiveDropdownItemHeight() {
        return dropdownItemHeight > 0 ? dropdownItemHeight
                : RenderUtil.getScaledTextHeight() + 6;
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Filtering
    // ──────────────────────────────────────────────────────────────────────────

    private void updateFilteredSuggestions() {
        filteredSuggestions.clear();
        String query = getText();
        // An empty query yields no suggestions and clears the selection, so the dropdown never
        // lists the whole source.
        if (query.isEmpty()) { selectedIndex = -1; return; }

        List<String> source;
        if (suggestionSupplier != null) {
            source = suggestionSupplier.apply(query);
        } else {
            source = suggestions;
        }

        String q = caseSensitive ? query : query.toLowerCase();
        for (String s : source) {
            String test = caseSensitive ? s : s.toLowerCase();
            boolean match = filterContains ? test.contains(q) : test.startsWith(q);
            // An entry exactly equal to the typed text is left out (case-sensitive comparison),
            // since accepting it would change nothing.
            if (match && !s.equals(query)) {
                filteredSuggestions.add(s);
                // Filtering stops after maxSuggestions matches. Every later count of the filtered
                // list is therefore at most maxSuggestions.
                if (filteredSuggestions.size() >= maxSuggestions) break;
            }
        }
        // Clamp selection if it moved out of range
        if (selectedIndex >= filteredSuggestions.size()) {
            selectedIndex = filteredSuggestions.size() - 1;
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Dropdown geometry
    // ──────────────────────────────────────────────────────────────────────────

    private void computeDropdownBounds() {
        int fieldX = getX();
        int fieldY = getY();
        int fieldW = getWidth();
        int fieldH = getHeight();

        int itemCount = Math.min(filteredSuggestions.size(), maxSuggestions);
        int ih = effectiveDropdownItemHeight();
        dropdownW = fieldW;
        // The extra 2 px leaves room for the 1 px border above and below the items. Five items at
        // 15 px each give a height of 77.
        dropdownH = itemCount * ih + 2;
        dropdownX = fieldX;
        dropdownY = fieldY + fieldH;

        // Prevent overflow past bottom of screen — flip upward if needed
        ScaledResolution sr = new ScaledResolution(Minecraft.func_71410_x());
        // If the dropdown would run past the bottom of the scaled screen, it is flipped to sit
        // above the field. No check is made against the top edge.
        if (dropdownY + dropdownH > sr.func_78328_b()) {
            dropdownY = fieldY - dropdownH;
        }
        // Prevent overflow past right edge
        if (dropdownX + dropdownW > sr.func_78326_a()) {
            dropdownX = sr.func_78326_a() - dropdownW;
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Open / close
    // ──────────────────────────────────────────────────────────────────────────

    private void openDropdown() {
        if (filteredSuggestions.isEmpty()) return;
        computeDropdownBounds();
        dropdownOpen = true;
    }

    private void closeDropdown() {
        dropdownOpen  = false;
        selectedIndex = -1;
    }

    private void acceptSuggestion(String suggestion) {
        setText(suggestion);
        closeDropdown();
        if (onSuggestionAccepted != null) onSuggestionAccepted.accept(suggestion);
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Render
    // ──────────────────────────────────────────────────────────────────────────

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        super.render(mouseX, mouseY, partialTicks);

        if (dropdownOpen && !filteredSuggestions.isEmpty()) {
            renderDropdown(mouseX, mouseY);
        }
    }

    private void renderDropdown(int mouseX, int mouseY) {
        // The bounds are recomputed on every frame so the dropdown follows the field as it moves.
        // The click test uses the values from the last render.
        computeDropdownBounds();

        // Suspend the active scissor so the dropdown can draw outside the field
        RenderUtil.pauseScissor();

        // Background
        RenderUtil.drawRect(dropdownX, dropdownY, dropdownW, dropdownH, dropdownBg);
        RenderUtil.drawRectOutline(dropdownX, dropdownY, dropdownW, dropdownH, dropdownBorder, 1);

        // Items
        int ih = effectiveDropdownItemHeight();
        int itemY = dropdownY + 1;
        int visibleCount = Math.min(filteredSuggestions.size(), maxSuggestions);

        for (int i = 0; i < visibleCount; i++) {
            String s = filteredSuggestions.get(i);
            boolean hovered = mouseX >= dropdownX && mouseX < dropdownX + dropdownW
                    && mouseY >= itemY && mouseY < itemY + ih;
            boolean selected = (i == selectedIndex);

            if (hovered || selected) {
                RenderUtil.drawRect(dropdownX + 1, itemY, dropdownW - 2, ih, dropdownHoverColor);
            }

            int textY = itemY + (ih - RenderUtil.getScaledTextHeight()) / 2;
            RenderUtil.drawScaledText(s, dropdownX + 4, textY, dropdownTextColor);
            itemY += ih;
        }

        // Restore the suspended scissor
        RenderUtil.resumeScissor();
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Input
    // ──────────────────────────────────────────────────────────────────────────

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        // Check dropdown click first
        if (mouseButton == 0 && dropdownOpen) {
            if (mouseX >= dropdownX && mouseX < dropdownX + dropdownW
                    && mouseY >= dropdownY && mouseY < dropdownY + dropdownH) {
                // The 1 px subtracted here matches the top border, keeping the item index in line
                // with the rows drawn by renderDropdown.
                int relY = mouseY - dropdownY - 1;
                int index = relY / effectiveDropdownItemHeight();
                if (index >= 0 && index < filteredSuggestions.size()) {
                    acceptSuggestion(filteredSuggestions.get(index));
                }
                return true;
            } else {
                // Click outside dropdown → close it, then DON'T return —
                // fall through to super so the text field can handle this click
                // (focus, cursor placement, selection, etc.)
                closeDropdown();
            }
        }

        boolean result = super.onMouseClicked(mouseX, mouseY, mouseButton);
        // A click that leaves the field unfocused closes the dropdown. A click that keeps focus
        // with text in the field refilters and reopens it.
        if (!isFocused()) {
            closeDropdown();
        } else if (!getText().isEmpty()) {
            // Re-open if there's text (e.g. user clicked back into the field)
            updateFilteredSuggestions();
            if (!filteredSuggestions.isEmpty()) {
                openDropdown();
            } else {
                closeDropdown();
            }
        }
        return result;
    }

    @Override
    public boolean onKeyTyped(char typedChar, int keyCode) {
        if (!isFocused() || !isEnabled()) return false;

        if (dropdownOpen) {
            if (keyCode == Keyboard.KEY_DOWN) {
                // Down moves the selection forward and stops at the last item. From -1 it goes to
                // 0.
                selectedIndex = Math.min(selectedIndex + 1, filteredSuggestions.size() - 1);
                return true;
            }
            if (keyCode == Keyboard.KEY_UP) {
                // Up can go back to -1, meaning no selection. Enter and Tab then do not accept by
                // index.
                selectedIndex = Math.max(selectedIndex - 1, -1);
                return true;
            }
            if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) {
                if (selectedIndex >= 0 && selectedIndex < filteredSuggestions.size()) {
                    acceptSuggestion(filteredSuggestions.get(selectedIndex));
                    return true;
                }
            }
        }

        // Tab key → accept the selected suggestion, or the only one if there is
        // exactly one; the key is consumed either way
        if (dropdownOpen && keyCode == Keyboard.KEY_TAB) {
            if (selectedIndex >= 0 && selectedIndex < filteredSuggestions.size()) {
                acceptSuggestion(filteredSuggestions.get(selectedIndex));
            } else if (filteredSuggestions.size() == 1) {
                // Auto-accept single suggestion on Tab
                acceptSuggestion(filteredSuggestions.get(0));
            }
            // Tab is always consumed while the dropdown is open, even when nothing is accepted, so
            // focus does not move away.
            return true;
        }

        // Escape → close dropdown
        if (dropdownOpen && keyCode == Keyboard.KEY_ESCAPE) { closeDropdown(); return true; }

        // Let the underlying field handle the key
        boolean consumed = super.onKeyTyped(typedChar, keyCode);

        // After any key input, update suggestions if still focused
        if (isFocused()) {
            // Suggestions are recomputed after the field has handled the key, so the filter sees
            // the updated text.
            updateFilteredSuggestions();
            if (!filteredSuggestions.isEmpty() && !getText().isEmpty()) {
                openDropdown();
            } else {
                closeDropdown();
            }
        }

        return consumed;
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Fluent setters
    // ──────────────────────────────────────────────────────────────────────────

    @Override public AutoCompleteField originalPos(int x, int y)   { super.originalPos(x, y);   return this; }
    @Override public AutoCompleteField originalSize(int w, int h)  { super.originalSize(w, h);  return this; }
    @Override public AutoCompleteField visible(boolean v)          { super.visible(v);          return this; }
    @Override public AutoCompleteField enabled(boolean e)          { super.enabled(e);          return this; }
    @Override public AutoCompleteField onClick(Runnable cb)        { super.onClick(cb);         return this; }
    @Override public AutoCompleteField onRelease(Runnable cb)      { super.onRelease(cb);       return this; }
    @Override public AutoCompleteField placeholder(String p)       { super.placeholder(p);      return this; }
    @Override public AutoCompleteField maxLength(int max)          { super.maxLength(max);      return this; }
    @Override public AutoCompleteField backgroundColor(int c)      { super.backgroundColor(c);  return this; }
    @Override public AutoCompleteField borderColor(int c)          { super.borderColor(c);      return this; }
    @Override public AutoCompleteField borderColorFocus(int c)     { super.borderColorFocus(c); return this; }
    @Override public AutoCompleteField textColor(int c)            { super.textColor(c);        return this; }
    @Override public AutoCompleteField placeholderColor(int c)     { super.placeholderColor(c); return this; }
    @Override public AutoCompleteField cursorColor(int c)          { super.cursorColor(c);      return this; }
    @Override public AutoCompleteField selectionColor(int c)       { super.selectionColor(c);   return this; }
    @Override public AutoCompleteField paddingX(int p)             { super.paddingX(p);         return this; }
    @Override public AutoCompleteField onTextChanged(Consumer<String> cb) { super.onTextChanged(cb); return this; }

    /** Provide a static list of suggestions (prefix matching by default). */
    public AutoCompleteField suggestions(List<String> list) {
        // Both overloads copy the input, so later changes to the caller's list or array have no
        // effect here.
        this.suggestions = new ArrayList<String>(list); return this;
    }

    /** Provide suggestions from varargs. */
    public AutoCompleteField suggestions(String... items) {
        this.suggestions = new ArrayList<String>(Arrays.asList(items)); return this;
    }

    /**
     * Provide a dynamic supplier function for suggestions.
     * Called whenever the suggestions are refreshed, with the current input string.
     * The returned list replaces the static suggestions list if set.
     */
    public AutoCompleteField suggestionSupplier(Function<String, List<String>> supplier) {
        // When set, the supplier is used in place of the static list. Its result is still filtered
        // by prefix or contains and capped at maxSuggestions.
        this.suggestionSupplier = supplier; return this;
    }

    public AutoCompleteField maxSuggestions(int max)                    { this.maxSuggestions = max; return this; }
    public AutoCompleteField caseSensitive(boolean cs)                 { this.caseSensitive = cs; return this; }
    /** Match anywhere in the string (not just prefix). */
    public AutoCompleteField filterContains(boolean fc)                { this.filterContains = fc; return this; }

    public AutoCompleteField dropdownBackground(int c)                 { this.dropdownBg = c;          return this; }
    public AutoCompleteField dropdownBorder(int c)                     { this.dropdownBorder = c;      return this; }
    /** @param h 0 = auto (textHeight + 6) */
    public AutoCompleteField dropdownItemHeight(int h)                 { this.dropdownItemHeight = h;  return this; }

    public AutoCompleteField dropdownHoverColor(int c)                 { this.dropdownHoverColor = c;  return this; }
    public AutoCompleteField dropdownTextColor(int c)                  { this.dropdownTextColor = c;   return this; }
    public AutoCompleteField onSuggestionAccepted(Consumer<String> cb) { this.onSuggestionAccepted = cb; return this; }
}
