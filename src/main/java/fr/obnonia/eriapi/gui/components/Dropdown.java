/*
 * A single-choice select field: the closed box shows the chosen option's label or a placeholder,
 * and a left click opens a list below it whose height grows from zero under an eased animation.
 * The open flag changes at once while listHeightFactor trails it, so drawing, clicks and scrolling
 * all use the animated height, and the list keeps drawing while it shrinks after closing. When
 * searchable, a search row sits on top and typed characters narrow the options by a
 * case-insensitive label match; filteredOptions is recomputed on every render, click, key and
 * scroll rather than cached. Picking a row by click or Enter stores its value, fires onChange and
 * closes the list.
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.lwjgl.input.Keyboard;

public class Dropdown extends InteractiveComponent {

    /**
     * Pairs the text shown in the list with the value that is stored and passed to the callback;
     * selection is matched on value, so options sharing a value are all highlighted as selected.
     */
    private static class Option {
        final String label;
        final String value;
        Option(String label, String value) { this.label = label; this.value = value; }
    }

    private final List<Option> options = new ArrayList<>();
    /**
     * Null means nothing is chosen and the placeholder is drawn; a value that matches no option
     * also falls back to the placeholder.
     */
    private String selectedValue = null;
    private String placeholder = "Selectionner...";
    private int maxVisibleItems = 5;
    private boolean searchable = false;

    private boolean open = false;
    /**
     * Fraction of the full list height shown this frame, running from 0 to 1 and written only by
     * the animation callback; the list is skipped entirely below 0.001.
     */
    private float listHeightFactor = 0f;
    private Animation openAnim;
    /**
     * Index of the first filtered option shown; it is reset to 0 on open and on every search edit,
     * since an old offset may exceed the new match count.
     */
    private int scrollOffset = 0;

    private String searchText = "";
    private boolean searchFocus = false;
    private int cursorPos = 0;
    /**
     * Index into the filtered list of the keyboard-highlighted row, -1 for none; closing resets
     * it.
     */
    private int hoveredIndex = -1;

    private Consumer<String> onChange;

    private int fieldBg = 0xFF1E1E2E;
    private int fieldBorder = 0xFF555577;
    private int fieldBorderFocus = 0xFF00DDFF;
    private int fieldText = 0xFFFFFFFF;
    private int placeholderColor = 0xFF888888;
    private int arrowColor = 0xFFCCCCCC;

    private int listBg = 0xF0202030;
    private int listBorder = 0xFF445566;
    private int itemHoverColor = 0xFF334466;
    private int itemSelectedColor = Colors.withAlpha(0xFF00DDFF, 50);
    private int itemText = 0xFFFFFFFF;

    private int cornerRadius = 4;

    /**
     * Base sizes in unscaled units; every use runs them through ScaleManager.scaleW or scaleH
     * first.
     */
    private static final int ITEM_HEIGHT = 36;
    private static final int PADDING_X = 12;
    private static final int ARROW_SIZE = 10;

    public Dropdown(int x, int y, int width, int height) { originalX = x; originalY = y; originalWidth = width; originalHeight = height; }

    /**
     * Returns the backing list itself when no filter is active, otherwise a new list of the
     * options whose label contains the search text ignoring case, in insertion order; e.g. "ar"
     * keeps "Paris" and "Marseille".
     */
    private List<Option> filteredOptions() {
        if (!searchable || searchText.isEmpty()) return options;
        List<Option> result = new ArrayList<>();
        String lower = searchText.toLowerCase();
        for (Option opt : options) {
            if (opt.label.toLowerCase().contains(lower)) result.add(opt);
        }
        return result;
    }

    /**
     * Full open height is one row per match, capped at maxVisibleItems, plus one row for the
     * search box; e.g. 8 matches, max 5 and searchable give 6 rows. With no matches a searchable
     * list is only the search row and a plain one has zero height.
     */
    private int maxListHeight() {
        List<Option> filtered = filteredOptions();
        int count = Math.min(filtered.size(), maxVisibleItems);
        int sItemH = ScaleManager.scaleH(ITEM_HEIGHT);
        int searchH = searchable ? sItemH : 0;
        return searchH + count * sItemH;
    }

    /**
     * Truncation to int means a small factor can give 0, which renderList treats as nothing to
     * draw.
     */
    private int currentListHeight() { return (int) (maxListHeight() * listHeightFactor); }

    /**
     * Guarded so repeat calls don't replay the sound or restart the animation; the search is
     * cleared and focused so typing works at once.
     */
    private void openDropdown() {
        if (open) return;
        open = true; scrollOffset = 0;
        if (searchable) { searchText = ""; cursorPos = 0; searchFocus = true; }
        SoundManager.playOpen();
        animateList(1f);
    }

    private void closeDropdown() {
        if (!open) return;
        open = false; searchFocus = false; hoveredIndex = -1;
        SoundManager.playClose();
        animateList(0f);
    }

    /**
     * Stops any running height animation and starts the new one from the current factor, so
     * reversing midway carries on from where the list is instead of jumping to fully open or shut.
     */
    private void animateList(float target) {
        if (openAnim != null) openAnim.stop();
        float from = listHeightFactor;
        openAnim = Animation.create(from, target, 6).easing(Easing.EASE_OUT_CUBIC)
                .onUpdate(new Animation.FloatConsumer() { public void accept(float v) { listHeightFactor = v; } });
        AnimationManager.getInstance().play(openAnim);
    }

    /**
     * The callback gets the value, not the label, runs before the list closes, and fires even when
     * the already selected option is picked again.
     */
    private void selectOption(Option opt) {
        selectedValue = opt.value;
        if (onChange != null) onChange.accept(opt.value);
        SoundManager.playClick();
        closeDropdown();
    }

    /**
     * Linear scan by value returning the first match, or null when selectedValue is null or
     * matches nothing.
     */
    private Option findSelected() {
        for (Option o : options) if (o.value.equals(selectedValue)) return o;
        return null;
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        updateHover(mouseX, mouseY);

        int sx = getX(), sy = getY(), sw = getWidth(), sh = getHeight();
        // The radius scales by the smaller axis factor so corners stay round when width and height
        // scale differently; a result of 0 falls back to square drawing.
        int sRadius = (int)(cornerRadius * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));

        int bg = applyOpacity(fieldBg);
        if (sRadius > 0) RenderUtil.drawRoundedRect(sx, sy, sw, sh, sRadius, bg);
        else RenderUtil.drawRect(sx, sy, sw, sh, bg);

        // The border uses the focus colour while open, a colour 40% of the way toward it on hover,
        // and the plain colour otherwise.
        int bord = applyOpacity(open ? fieldBorderFocus : hovered
                ? Colors.lerp(fieldBorder, fieldBorderFocus, 0.4f) : fieldBorder);
        if (sRadius > 0) RenderUtil.drawRoundedRectOutline(sx, sy, sw, sh, sRadius, bord, 1);
        else RenderUtil.drawRectOutline(sx, sy, sw, sh, bord, 1);

        // Text
        int sPadX = ScaleManager.scaleW(PADDING_X);
        // Reserves the arrow width plus 12 units of gap on the right, so long labels are clipped
        // before they run under the arrow.
        int sArrow = ScaleManager.scaleW(ARROW_SIZE + 12);
        int availW = sw - sPadX - sArrow;
        int textY = sy + (sh - RenderUtil.getScaledTextHeight()) / 2;
        Option sel = findSelected();
        if (sel != null) {
            String clipped = RenderUtil.clipToScaledWidth(sel.label, availW);
            RenderUtil.drawScaledText(clipped, sx + sPadX, textY, applyOpacity(fieldText));
        } else {
            String clipped = RenderUtil.clipToScaledWidth(placeholder, availW);
            RenderUtil.drawScaledText(clipped, sx + sPadX, textY, applyOpacity(placeholderColor));
        }

        drawArrow(sx, sy, sw, sh, open);

        // List
        if (listHeightFactor > 0.001f) renderList(mouseX, mouseY);
    }

    /**
     * The arrow sits one padding in from the right edge and is centred vertically; up draws the
     * apex on top for the open state, otherwise the apex points down.
     */
    private void drawArrow(int sx, int sy, int sw, int sh, boolean up) {
        int sArrowW = ScaleManager.scaleW(ARROW_SIZE);
        int sArrowH = ScaleManager.scaleH(5);
        int sPadX = ScaleManager.scaleW(PADDING_X);
        int ax = sx + sw - sPadX - sArrowW;
        int ay = sy + (sh - sArrowH) / 2;
        int color = applyOpacity(arrowColor);
        if (up) RenderUtil.drawTriangle(ax + sArrowW/2, ay, ax, ay + sArrowH, ax + sArrowW, ay + sArrowH, color);
        else RenderUtil.drawTriangle(ax, ay, ax + sArrowW, ay, ax + sArrowW/2, ay + sArrowH, color);
    }

    /**
     * The list is drawn below the field, outside its bounds, so the enclosing scissor is paused
     * and a new one clips to the animated height. Background and border are drawn at full height
     * and the clip reveals them gradually; the row loop stops once a row starts past the clipped
     * bottom.
     */
    private void renderList(int mouseX, int mouseY) {
        int sx = getX(), sy = getY() + getHeight(), sw = getWidth();
        int fullH = maxListHeight();
        int animH = currentListHeight();
        if (animH <= 0) return;
        int sRadius = (int)(cornerRadius * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));
        int sItemH = ScaleManager.scaleH(ITEM_HEIGHT);
        int sPadX = ScaleManager.scaleW(PADDING_X);

        // Must stay paired with the endScissor and resumeScissor calls at the bottom of this
        // method.
        RenderUtil.pauseScissor();
        RenderUtil.beginScissor(sx, sy, sw, animH);

        int listBgC = applyOpacity(listBg);
        if (sRadius > 0) RenderUtil.drawRoundedRect(sx, sy, sw, fullH, sRadius, listBgC);
        else RenderUtil.drawRect(sx, sy, sw, fullH, listBgC);
        int listBordC = applyOpacity(listBorder);
        if (sRadius > 0) RenderUtil.drawRoundedRectOutline(sx, sy, sw, fullH, sRadius, listBordC, 1);
        else RenderUtil.drawRectOutline(sx, sy, sw, fullH, listBordC, 1);

        int currentY = sy;

        if (searchable) {
            int searchBg = applyOpacity(0xFF151525);
            RenderUtil.drawRect(sx + 1, currentY, sw - 2, sItemH, searchBg);
            String display = searchText;
            // Blinking caret, shown during even half-second spans of the system clock and always
            // appended at the end of the text.
            if (searchFocus && (System.currentTimeMillis() / 500) % 2 == 0) display += "|";
            // When unfocused and empty, the placeholder is shown in the placeholder colour; when
            // focused and empty during the caret's off phase, display is empty and the fallback
            // label on the next line is used.
            if (display.isEmpty() && !searchFocus) display = "Rechercher...";
            String clipped = RenderUtil.clipToScaledWidth(display.isEmpty() ? "\u25CF Rechercher..." : display, sw - sPadX * 2);
            int tColor = searchText.isEmpty() && !searchFocus ? applyOpacity(placeholderColor) : applyOpacity(fieldText);
            int textY = currentY + (sItemH - RenderUtil.getScaledTextHeight()) / 2;
            RenderUtil.drawScaledText(clipped, sx + sPadX, textY, tColor);
            RenderUtil.drawRect(sx, currentY + sItemH - 1, sw, 1, applyOpacity(listBorder));
            currentY += sItemH;
        }

        List<Option> filtered = filteredOptions();
        int matchCount = filtered.size();
        // Clamps the stored offset to 0..matchCount - maxVisibleItems so a stale offset after
        // filtering never leaves blank rows; e.g. 7 matches, max 5 and offset 4 start at index 2.
        int startIdx = Math.max(0, Math.min(scrollOffset, Math.max(0, matchCount - maxVisibleItems)));

        for (int i = startIdx; i < filtered.size() && currentY < sy + animH; i++, currentY += sItemH) {
            Option opt = filtered.get(i);
            // The row under the mouse and the row chosen with the Up and Down keys are highlighted.
            boolean hov = i == hoveredIndex || mouseX >= sx && mouseX < sx + sw && mouseY >= currentY && mouseY < currentY + sItemH;
            boolean sel = opt.value.equals(selectedValue);

            // The selected colour wins over hover; 0 means no fill and is skipped by the alpha
            // check.
            int itemBg = sel ? applyOpacity(itemSelectedColor) : hov ? applyOpacity(itemHoverColor) : 0;
            if (Colors.alpha(itemBg) > 0) RenderUtil.drawRect(sx + 1, currentY, sw - 2, sItemH, itemBg);

            String clipped = RenderUtil.clipToScaledWidth(opt.label, sw - sPadX * 2);
            int textY = currentY + (sItemH - RenderUtil.getScaledTextHeight()) / 2;
            RenderUtil.drawScaledText(clipped, sx + sPadX, textY, applyOpacity(itemText));

            // A faint divider goes under every row except the last match.
            if (i < filtered.size() - 1) {
                RenderUtil.drawRect(sx + sPadX, currentY + sItemH - 1, sw - sPadX * 2, 1, applyOpacity(Colors.withAlpha(0xFFFFFFFF, 15)));
            }
        }

        // The scrollbar appears only when matches exceed the visible rows. Thumb height is the
        // visible share of the track but at least half a row, and its position is startIdx over
        // the largest offset; e.g. 10 matches, max 5 and startIdx 5 give ratio 0.5 and scrollRatio
        // 1, putting the thumb at the track bottom.
        if (matchCount > maxVisibleItems) {
            int scrollbarW = Math.max(3, ScaleManager.scaleW(4));
            int trackH = fullH - (searchable ? sItemH : 0);
            float ratio = (float) maxVisibleItems / matchCount;
            int thumbH = Math.max(sItemH / 2, (int)(trackH * ratio));
            float scrollRatio = matchCount > maxVisibleItems ? (float) startIdx / (matchCount - maxVisibleItems) : 0;
            int thumbY = sy + (searchable ? sItemH : 0) + (int)((trackH - thumbH) * scrollRatio);
            RenderUtil.drawRect(sx + sw - scrollbarW - 2, thumbY, scrollbarW, thumbH, applyOpacity(Colors.withAlpha(0xFFFFFFFF, 80)));
        }

        RenderUtil.endScissor();
        RenderUtil.resumeScissor();
    }

    // ---- Events ----

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isEnabled() || !isVisible()) return false;
        // Only the left button acts.
        if (mouseButton != 0) return false;

        int sx = getX(), sy = getY(), sw = getWidth(), sh = getHeight();
        boolean onField = mouseX >= sx && mouseX < sx + sw && mouseY >= sy && mouseY < sy + sh;

        // While open, a click on the revealed list focuses the search or selects a row, a click on
        // the field closes the list and is consumed, and a click elsewhere closes it but is
        // reported as not handled.
        if (open) {
            int listY = sy + sh;
            int animH = currentListHeight();
            // The hit area uses the animated height, so while opening only the rows already
            // revealed respond.
            boolean onList = mouseX >= sx && mouseX < sx + sw && mouseY >= listY && mouseY < listY + animH;

            if (onList) {
                if (searchable) {
                    int sItemH = ScaleManager.scaleH(ITEM_HEIGHT);
                    // A click on the search row only focuses it.
                    if (mouseY >= listY && mouseY < listY + sItemH) {
                        searchFocus = true;
                        return true;
                    }
                }
                int sItemH = ScaleManager.scaleH(ITEM_HEIGHT);
                int startY = listY + (searchable ? sItemH : 0);
                // Row index is whole rows below the first item plus scrollOffset; e.g. a click 1.5
                // rows down with offset 3 gives index 4.
                int idx = (mouseY - startY) / sItemH + scrollOffset;
                List<Option> filtered = filteredOptions();
                if (idx >= 0 && idx < filtered.size()) selectOption(filtered.get(idx));
                return true;
            }
            if (onField) { closeDropdown(); return true; }
            closeDropdown();
            return false;
        }

        // While closed, only a click on the field opens the list.
        if (onField) { openDropdown(); return true; }
        return false;
    }

    @Override
    public boolean onKeyTyped(char typedChar, int keyCode) {
        // Keys do nothing while closed; Escape, the arrows and Enter are checked before text, so
        // they never reach the search box.
        if (!open) return false;
        if (keyCode == Keyboard.KEY_ESCAPE) { closeDropdown(); return true; }

        List<Option> filtered = filteredOptions();
        if (keyCode == Keyboard.KEY_UP) {
            // Up stops at row 0 and scrolls when the highlight moves above the first visible row;
            // starting from -1 it lands on 0.
            hoveredIndex = Math.max(0, hoveredIndex - 1);
            if (hoveredIndex < scrollOffset) scrollOffset = hoveredIndex;
            return true;
        }
        if (keyCode == Keyboard.KEY_DOWN) {
            // Down stops at the last match and scrolls so the highlight becomes the bottom visible
            // row; e.g. max 5, offset 0, moving to index 5 sets the offset to 1.
            hoveredIndex = Math.min(filtered.size() - 1, hoveredIndex + 1);
            if (hoveredIndex >= scrollOffset + maxVisibleItems) scrollOffset = hoveredIndex - maxVisibleItems + 1;
            return true;
        }
        // Enter selects only when a row is highlighted.
        if (keyCode == Keyboard.KEY_RETURN && hoveredIndex >= 0 && hoveredIndex < filtered.size()) {
            selectOption(filtered.get(hoveredIndex)); return true;
        }

        // cursorPos changes only here and is reset to 0 with the text on open, so it always equals
        // the text length and edits happen at the end.
        if (searchable && searchFocus) {
            if (keyCode == Keyboard.KEY_BACK) {
                if (cursorPos > 0 && !searchText.isEmpty()) {
                    searchText = searchText.substring(0, cursorPos - 1) + searchText.substring(cursorPos);
                    cursorPos--;
                    scrollOffset = 0;
                }
                return true;
            }
            // Characters below space are ignored; the offset resets because the match set changes.
            if (typedChar >= 32) {
                searchText = searchText.substring(0, cursorPos) + typedChar + searchText.substring(cursorPos);
                cursorPos++;
                scrollOffset = 0;
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onMouseScrolled(int mouseX, int mouseY, int delta) {
        if (!open) return false;
        int sx = getX(), sy = getY() + getHeight(), sw = getWidth();
        int animH = currentListHeight();
        // Only scrolling over the revealed part of the list is consumed.
        if (mouseX >= sx && mouseX < sx + sw && mouseY >= sy && mouseY < sy + animH) {
            List<Option> filtered = filteredOptions();
            int maxScroll = Math.max(0, filtered.size() - maxVisibleItems);
            // A positive delta scrolls up one row, whatever its size (a wheel notch is 120), and the
            // offset stays within 0..size - maxVisibleItems.
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (delta > 0 ? 1 : -1)));
            return true;
        }
        return false;
    }

    // ---- Fluent API ----

    @Override public Dropdown originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public Dropdown originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public Dropdown visible(boolean v) { super.visible(v); return this; }
    @Override public Dropdown enabled(boolean e) { super.enabled(e); return this; }

    /**
     * Options keep insertion order and duplicates are accepted.
     */
    public Dropdown addOption(String label, String value) { options.add(new Option(label, value)); return this; }
    /**
     * Stores the value without firing onChange and without checking that any option has it.
     */
    public Dropdown setSelected(String value) { this.selectedValue = value; return this; }
    public String getSelected() { return selectedValue; }
    public Dropdown onChange(Consumer<String> callback) { this.onChange = callback; return this; }
    public Dropdown placeholder(String placeholder) { this.placeholder = placeholder; return this; }
    /**
     * Clamped to at least 1 so an open list with matches always shows a row.
     */
    public Dropdown maxVisibleItems(int max) { this.maxVisibleItems = Math.max(1, max); return this; }
    public Dropdown searchable(boolean searchable) { this.searchable = searchable; return this; }
    public Dropdown fieldBg(int color) { this.fieldBg = color; return this; }
    public Dropdown fieldBorder(int color) { this.fieldBorder = color; return this; }
    public Dropdown fieldBorderFocus(int color) { this.fieldBorderFocus = color; return this; }
    public Dropdown fieldText(int color) { this.fieldText = color; return this; }
    public Dropdown placeholderColor(int color) { this.placeholderColor = color; return this; }
    public Dropdown listBg(int color) { this.listBg = color; return this; }
    public Dropdown listBorder(int color) { this.listBorder = color; return this; }
    public Dropdown itemHoverColor(int color) { this.itemHoverColor = color; return this; }
    public Dropdown itemSelectedColor(int color) { this.itemSelectedColor = color; return this; }
    public Dropdown cornerRadius(int radius) { this.cornerRadius = radius; return this; }

    /**
     * True from the opening click until closing starts, even while the height animation is still
     * running.
     */
    public boolean isOpen() { return open; }
}
