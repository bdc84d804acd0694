/*
 * Implements a scrollable multi-line text editor. Text is held as a list of logical lines, with a
 * line/column cursor and an optional anchor that together mark a selection. Key and mouse handlers
 * move the cursor or edit the list, and each edit passes through onTextModified, which drops the
 * selection, marks the wrap cache dirty, scrolls the cursor into view and notifies the listener.
 * With word wrap on, a cache of break columns per logical line maps logical positions to visual
 * rows and back; rendering, mouse placement and vertical movement read it after ensureWrapCache.
 * Scrolling keeps a target offset, and render eases the drawn offset toward it each frame.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.InteractiveComponent;
import fr.obnonia.eriapi.gui.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.input.Keyboard;

public class MultiLineField extends InteractiveComponent {

    /**
     * Never empty. The constructor adds one line, setText and Ctrl+X add an empty line after
     * clearing, and each removal keeps at least the line it merges into, so get(0) and
     * lines.size() - 1 are valid indices.
     */
    private final List<String> lines = new ArrayList<>();
    /**
     * cursorLine indexes lines; cursorCol is a character offset from 0 up to and including that
     * line's length.
     */
    private int cursorLine = 0;
    private int cursorCol = 0;
    /**
     * Column remembered across consecutive up/down moves, so passing through a shorter line does
     * not lose the original column; -1 means unset. In wrap mode it is measured from the start of
     * the visual row, not the logical line.
     */
    private int desiredCol = -1;

    /**
     * The anchor is -1/-1 when no selection exists. The selection spans anchor to cursor in either
     * order, and it counts only when the two positions differ.
     */
    private int selAnchorLine = -1;
    private int selAnchorCol = -1;

    private boolean focused = false;
    /**
     * Counts update() calls while focused. The cursor is drawn while (cursorTick / 10) % 2 == 0,
     * so it shows for ticks 0-9 and hides for 10-19. Edits and moves reset it to 0 so the cursor
     * appears at once.
     */
    private int cursorTick = 0;

    // Scroll
    private float scrollOffsetY = 0;
    /**
     * Scroll destination in content pixels. render moves scrollOffsetY toward it by
     * scrollSmoothing of the remaining gap each frame: from 0 toward 100 that gives 25, then
     * 43.75, and it snaps once the gap is within 0.5.
     */
    private float targetScrollY = 0;
    private float scrollSmoothing = 0.25f;
    private int scrollSpeed = 20;

    private int scrollbarWidth = 6;
    private int scrollbarColor = 0xFF808080;
    private boolean draggingScrollbar = false;
    /**
     * Mouse Y and scroll offset captured when a thumb drag starts; render turns later mouse
     * movement into an offset relative to these.
     */
    private int dragMouseStart = 0;
    private float dragScrollStart = 0;

    // Settings
    private String placeholder = "";
    /**
     * Compared against getTotalCharCount, which sums line lengths only, so the newline separators
     * between lines do not count toward the limit.
     */
    private int maxLength = 10000;
    private int maxLines = Integer.MAX_VALUE;
    private boolean showLineNumbers = false;
    private int tabSize = 4;
    private boolean wordWrap = false;

    // Word-wrap cache
    private final List<int[]> wrapBreaks = new ArrayList<>();
    /**
     * wrapBreaks holds one int[] per logical line, listing in ascending order the column where
     * each continuation row begins. lastWrapWidth is the text area width used for the last
     * rebuild, so a resize or a change in gutter width forces a rebuild even when the text is
     * unchanged.
     */
    private int lastWrapWidth = -1;
    private boolean wrapCacheDirty = true;

    // Style
    private int paddingX = 4;
    private int paddingY = 4;
    private int backgroundColor = 0xFF1A1A1A;
    private int borderColorNormal = 0xFF555555;
    private int borderColorFocus = 0xFF00DDFF;
    private int textColor = 0xFFFFFFFF;
    private int placeholderColor = 0xFF888888;
    private int cursorColor = 0xFFFFFFFF;
    private int selectionColor = 0x664488FF;
    private int lineNumberBgColor = 0xFF1A1A1A;
    private int lineNumberColor = 0xFF666666;

    /**
     * Receives the full joined text after each edit made through onTextModified. setText does not
     * call it.
     */
    private Consumer<String> onTextChanged;

    public MultiLineField() {
        lines.add("");
    }

    private int getLineHeight() {
        // Text is drawn at lineY + 1, so the extra 2 pixels leave one pixel above and below each
        // row.
        return RenderUtil.getScaledTextHeight() + 2;
    }

    private int getLineNumberWidth() {
        if (!showLineNumbers) return 0;
        // Sized to the widest number shown, which is the line count itself; 120 lines measures
        // "120". Adding a digit widens the gutter and narrows the text area, and the width
        // comparison in ensureWrapCache then rebuilds the wrap cache.
        return RenderUtil.getScaledTextWidth(String.valueOf(lines.size())) + 8;
    }

    private int getContentHeight() {
        // Visual rows times line height. In wrap mode each logical line adds one row per break
        // plus one.
        if (wordWrap) {
            ensureWrapCache();
            return getTotalVisualLines() * getLineHeight();
        }
        return lines.size() * getLineHeight();
    }

    private int getVisibleHeight() {
        return getHeight() - paddingY * 2;
    }

    private int getMaxScroll() {
        // Zero when the content fits, which disables wheel scrolling, the scrollbar and thumb
        // dragging.
        return Math.max(0, getContentHeight() - getVisibleHeight());
    }

    private int getTextAreaX() {
        return getX() + paddingX + getLineNumberWidth();
    }

    private int getTextAreaWidth() {
        // Removes both paddings, the gutter, the scrollbar and a 2-pixel gap. A small component
        // can give zero or less, and rebuildWrapCache then gives every line no breaks.
        return getWidth() - paddingX * 2 - getLineNumberWidth() - scrollbarWidth - 2;
    }

    // ==================== Word-wrap helpers ====================

    private void invalidateWrapCache() {
        wrapCacheDirty = true;
    }

    private void ensureWrapCache() {
        // getVisualLineCount, getSegmentStart and getSegmentEnd read wrapBreaks directly, so
        // callers run this first or the breaks may describe old text or an old width.
        if (!wordWrap) return;
        int currentWidth = getTextAreaWidth();
        if (wrapCacheDirty || currentWidth != lastWrapWidth) {
            rebuildWrapCache();
        }
    }

    /**
     * Rebuilds one break array per logical line. Each pass either stops because the rest of the
     * line fits, or adds one break and resumes from it.
     */
    private void rebuildWrapCache() {
        wrapBreaks.clear();
        if (!wordWrap) {
            wrapCacheDirty = false;
            return;
        }
        int wrapWidth = getTextAreaWidth();
        lastWrapWidth = wrapWidth;

        for (String line : lines) {
            List<Integer> breaks = new ArrayList<>();
            if (wrapWidth <= 0) {
                wrapBreaks.add(new int[0]);
                continue;
            }
            if (line.isEmpty()) {
                wrapBreaks.add(new int[0]);
                continue;
            }
            int pos = 0;
            while (pos < line.length()) {
                // Once the remaining text fits, no further breaks are needed for this line.
                if (RenderUtil.getScaledTextWidth(line.substring(pos)) <= wrapWidth) break;
                // Find max chars that fit
                int fitEnd = pos;
                // Grows the candidate row one character at a time until its width exceeds
                // wrapWidth; fitEnd ends as the longest prefix from pos that fits.
                for (int c = pos + 1; c <= line.length(); c++) {
                    if (RenderUtil.getScaledTextWidth(line.substring(pos, c)) <= wrapWidth) {
                        fitEnd = c;
                    } else {
                        break;
                    }
                }
                // Forces at least one character per row, so a glyph wider than the area still
                // advances pos and the loop ends.
                if (fitEnd <= pos) fitEnd = pos + 1;
                if (fitEnd >= line.length()) break;

                // Try to break at last space
                int breakAt = fitEnd;
                // Looks back for the last space after pos and breaks just after it, leaving the
                // space at the end of the upper row. With "hello world" and fitEnd 8, the space at
                // 5 gives breakAt 6: "hello " then "world". With no space, the break falls at
                // fitEnd, mid-word.
                for (int s = fitEnd - 1; s > pos; s--) {
                    if (line.charAt(s) == ' ') {
                        breakAt = s + 1;
                        break;
                    }
                }
                breaks.add(breakAt);
                pos = breakAt;
            }
            int[] arr = new int[breaks.size()];
            for (int i = 0; i < breaks.size(); i++) arr[i] = breaks.get(i);
            wrapBreaks.add(arr);
        }
        wrapCacheDirty = false;
    }

    private int getVisualLineCount(int logLine) {
        // A line with no cache entry counts as one row, which keeps the count defined while the
        // cache is shorter than the list.
        if (!wordWrap || logLine >= wrapBreaks.size()) return 1;
        return wrapBreaks.get(logLine).length + 1;
    }

    private int getTotalVisualLines() {
        if (!wordWrap) return lines.size();
        int total = 0;
        for (int i = 0; i < lines.size(); i++) total += getVisualLineCount(i);
        return total;
    }

    private int logicalToVisualLine(int logLine, int col) {
        if (!wordWrap) return logLine;
        ensureWrapCache();
        int visual = 0;
        for (int i = 0; i < logLine && i < lines.size(); i++) visual += getVisualLineCount(i);
        if (logLine < wrapBreaks.size()) {
            int[] breaks = wrapBreaks.get(logLine);
            for (int b : breaks) {
                if (col < b) break;
                visual++;
            }
        }
        return visual;
    }

    /** Returns {logicalLine, segmentStart, segmentEnd} for given visual line */
    private int[] visualToLogical(int visualLine) {
        // Without wrap, the row is clamped to a valid line and covers all of it. With wrap, rows
        // are accumulated until the target falls inside line i; segIndex selects the row, bounded
        // by the previous break (or 0) and this break (or the line length). Breaks {6,12} on a
        // 15-char line with segIndex 1 give {i, 6, 12}. A row past the end maps to the whole last
        // line.
        if (!wordWrap) {
            int line = Math.max(0, Math.min(lines.size() - 1, visualLine));
            return new int[]{line, 0, lines.get(line).length()};
        }
        ensureWrapCache();
        int visual = 0;
        for (int i = 0; i < lines.size(); i++) {
            int vlc = getVisualLineCount(i);
            if (visual + vlc > visualLine) {
                int segIndex = visualLine - visual;
                int[] breaks = i < wrapBreaks.size() ? wrapBreaks.get(i) : new int[0];
                int startCol = segIndex == 0 ? 0 : breaks[segIndex - 1];
                int endCol = segIndex < breaks.length ? breaks[segIndex] : lines.get(i).length();
                return new int[]{i, startCol, endCol};
            }
            visual += vlc;
        }
        int last = lines.size() - 1;
        return new int[]{last, 0, lines.get(last).length()};
    }

    private int getSegmentStart(int logLine, int col) {
        // Returns the last break at or before col, or 0, using the same boundary rule as
        // logicalToVisualLine.
        if (!wordWrap || logLine >= wrapBreaks.size()) return 0;
        int[] breaks = wrapBreaks.get(logLine);
        int start = 0;
        for (int b : breaks) {
            if (col < b) break;
            start = b;
        }
        return start;
    }

    private int getSegmentEnd(int logLine, int col) {
        // Returns the first break after col, or the line length when col is on the last row.
        if (!wordWrap || logLine >= wrapBreaks.size()) return lines.get(logLine).length();
        int[] breaks = wrapBreaks.get(logLine);
        for (int b : breaks) {
            if (col < b) return b;
        }
        return lines.get(logLine).length();
    }

    // ==================== Selection ====================

    private boolean hasSelection() {
        // An anchor placed by shift but not yet moved away from is not a selection.
        return selAnchorLine >= 0 && (selAnchorLine != cursorLine || selAnchorCol != cursorCol);
    }

    private int[] getSelectionStart() {
        // Orders anchor and cursor by line, then column, and returns the earlier one;
        // getSelectionEnd returns the later, so callers need not know which way the selection was
        // made.
        if (selAnchorLine > cursorLine || (selAnchorLine == cursorLine && selAnchorCol >= cursorCol))
            return new int[]{cursorLine, cursorCol};
        return new int[]{selAnchorLine, selAnchorCol};
    }

    private int[] getSelectionEnd() {
        if (selAnchorLine > cursorLine || (selAnchorLine == cursorLine && selAnchorCol > cursorCol))
            return new int[]{selAnchorLine, selAnchorCol};
        return new int[]{cursorLine, cursorCol};
    }

    private String getSelectedText() {
        // Joins the partial first line, the whole middle lines and the partial last line with
        // '\n'. Over "abc","de","fg" from (0,2) to (2,1) this gives "c\nde\nf".
        if (!hasSelection()) return "";
        int[] s = getSelectionStart();
        int[] e = getSelectionEnd();
        if (s[0] == e[0]) return lines.get(s[0]).substring(s[1], e[1]);
        StringBuilder sb = new StringBuilder();
        sb.append(lines.get(s[0]).substring(s[1]));
        for (int i = s[0] + 1; i < e[0]; i++) sb.append('\n').append(lines.get(i));
        sb.append('\n').append(lines.get(e[0]), 0, e[1]);
        return sb.toString();
    }

    @Override
    protected void loseInputFocus() {
        // Called when another component takes input focus, so the caret stops drawing and the
        // selection is dropped.
        focused = false;
        clearSelection();
    }

    private void clearSelection() {
        selAnchorLine = -1;
        selAnchorCol = -1;
    }

    private void startSelectionIfNeeded() {
        // Keeps an existing anchor, so repeated shift-moves or shift-clicks extend one selection
        // from its first point.
        if (selAnchorLine < 0) {
            selAnchorLine = cursorLine;
            selAnchorCol = cursorCol;
        }
    }

    /**
     * Joins the first line's text before the selection with the last line's text after it. Lines
     * are removed from the bottom up so each index still points at the intended line. The cursor
     * lands on the old selection start.
     */
    private void deleteSelection() {
        if (!hasSelection()) return;
        int[] s = getSelectionStart();
        int[] e = getSelectionEnd();
        String before = lines.get(s[0]).substring(0, s[1]);
        String after = lines.get(e[0]).substring(e[1]);
        for (int i = e[0]; i > s[0]; i--) lines.remove(i);
        lines.set(s[0], before + after);
        cursorLine = s[0];
        cursorCol = s[1];
        clearSelection();
        onTextModified();
    }

    // ==================== Text editing ====================

    private void splitLineAtCursor() {
        // At the line limit, Enter does nothing; any selection was already deleted by the caller.
        if (lines.size() >= maxLines) return;
        String line = lines.get(cursorLine);
        lines.set(cursorLine, line.substring(0, cursorCol));
        lines.add(cursorLine + 1, line.substring(cursorCol));
        cursorLine++;
        cursorCol = 0;
        desiredCol = -1;
        onTextModified();
    }

    private void mergeWithPreviousLine() {
        // Backspace at the very start of the text has nothing to merge into.
        if (cursorLine <= 0) return;
        String prev = lines.get(cursorLine - 1);
        String curr = lines.get(cursorLine);
        lines.set(cursorLine - 1, prev + curr);
        lines.remove(cursorLine);
        cursorLine--;
        // The old length of the previous line is exactly where the two texts meet.
        cursorCol = prev.length();
        desiredCol = -1;
        onTextModified();
    }

    private void mergeWithNextLine() {
        // Delete at the end of the last line does nothing. Otherwise the cursor column is already
        // the join point, so the cursor stays where it is.
        if (cursorLine >= lines.size() - 1) return;
        String curr = lines.get(cursorLine);
        String next = lines.get(cursorLine + 1);
        lines.set(cursorLine, curr + next);
        lines.remove(cursorLine + 1);
        onTextModified();
    }

    private int getTotalCharCount() {
        int count = 0;
        for (String l : lines) count += l.length();
        return count;
    }

    /**
     * Inserts at the cursor, assuming any selection was already removed by the caller.
     */
    private void insertText(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Keeps newlines and characters from code 32 upward except the section sign; tabs,
            // carriage returns and other control characters are dropped.
            if (c == '\n' || (c >= 32 && c != '\u00a7')) sb.append(c);
        }
        String filtered = sb.toString();
        if (filtered.isEmpty()) return;

        // Characters still allowed under maxLength; a single-line insert is cut to this many
        // characters.
        int available = maxLength - getTotalCharCount();
        if (available <= 0) return;

        // The -1 limit keeps trailing empty parts, so "a\n" gives ["a", ""] and the cursor ends on
        // a new empty line.
        String[] parts = filtered.split("\n", -1);
        if (parts.length == 1) {
            String limited = parts[0].length() > available ? parts[0].substring(0, available) : parts[0];
            String line = lines.get(cursorLine);
            lines.set(cursorLine, line.substring(0, cursorCol) + limited + line.substring(cursorCol));
            cursorCol += limited.length();
        } else {
            // An insert that would push the line count past maxLines is dropped whole.
            if (lines.size() + parts.length - 1 > maxLines) return;
            String line = lines.get(cursorLine);
            String before = line.substring(0, cursorCol);
            String after = line.substring(cursorCol);
            lines.set(cursorLine, before + parts[0]);
            // Middle parts become lines of their own, and the text after the cursor moves to the
            // end of the last part. For line "XY" with the cursor at 1, inserting "a\nb\nc" gives
            // "Xa", "b", "cY", with the cursor two lines down at column 1.
            for (int i = 1; i < parts.length - 1; i++) lines.add(cursorLine + i, parts[i]);
            String lastPart = parts[parts.length - 1];
            lines.add(cursorLine + parts.length - 1, lastPart + after);
            cursorLine += parts.length - 1;
            cursorCol = lastPart.length();
        }
        desiredCol = -1;
        onTextModified();
    }

    /**
     * Every edit goes through here. The cursor blink restarts, any anchor is dropped so no edit
     * leaves a selection behind, the wrap cache is marked dirty before ensureCursorVisible reads
     * visual rows, and listeners get the full joined text.
     */
    private void onTextModified() {
        cursorTick = 0;
        clearSelection();
        if (wordWrap) invalidateWrapCache();
        ensureCursorVisible();
        if (onTextChanged != null) onTextChanged.accept(getText());
    }

    private void ensureCursorVisible() {
        // Moves only the scroll target; render eases toward it. If the cursor row's top is above
        // the view, the target moves up to it; if its bottom is below, the target moves down to
        // show it. With lh 11, visH 100 and row 12, cursorY is 132 and the target becomes 132 + 11
        // - 100 = 43, then it is clamped to [0, maxScroll].
        int lh = getLineHeight();
        int visH = getVisibleHeight();
        int cursorY = wordWrap ? logicalToVisualLine(cursorLine, cursorCol) * lh : cursorLine * lh;
        if (cursorY - targetScrollY < 0) {
            targetScrollY = cursorY;
        }
        if (cursorY + lh - targetScrollY > visH) {
            targetScrollY = cursorY + lh - visH;
        }
        int maxScroll = getMaxScroll();
        targetScrollY = Math.max(0, Math.min(maxScroll, targetScrollY));
    }

    // ==================== Rendering ====================

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        // The border colour shows focus. Scroll state is advanced here each frame, so easing speed
        // depends on the frame rate.
        if (!isVisible()) return;
        updateHover(mouseX, mouseY);

        int sx = getX(), sy = getY(), sw = getWidth(), sh = getHeight();
        int lh = getLineHeight();
        int lnw = getLineNumberWidth();

        // Background
        RenderUtil.drawRect(sx, sy, sw, sh, backgroundColor);
        int bColor = focused ? borderColorFocus : borderColorNormal;
        RenderUtil.drawRectOutline(sx, sy, sw, sh, bColor, 1);

        int maxScroll = getMaxScroll();

        // Drag scrollbar
        if (draggingScrollbar && maxScroll > 0) {
            int visH = getVisibleHeight();
            // Thumb length is visH squared over content height, at least 10. visH 100 over 400
            // pixels of content gives 25, matching the size renderScrollbar draws.
            int thumbSize = Math.max(10, (visH * visH) / getContentHeight());
            int thumbTravel = visH - thumbSize;
            if (thumbTravel > 0) {
                int delta = mouseY - dragMouseStart;
                // Maps mouse travel onto the scroll range: 75 pixels of thumb travel over
                // maxScroll 300 makes each pixel 4 units. Setting both the offset and the target
                // keeps the thumb under the mouse with no easing lag.
                float dragOffset = dragScrollStart + ((float) delta * maxScroll / thumbTravel);
                scrollOffsetY = dragOffset;
                targetScrollY = dragOffset;
            }
        }

        targetScrollY = Math.max(0, Math.min(maxScroll, targetScrollY));
        if (Math.abs(targetScrollY - scrollOffsetY) > 0.5f) {
            scrollOffsetY += (targetScrollY - scrollOffsetY) * scrollSmoothing;
        } else {
            scrollOffsetY = targetScrollY;
        }
        scrollOffsetY = Math.max(0, Math.min(maxScroll, scrollOffsetY));

        // Truncated so rows land on whole pixels. The same value drives the translation and the
        // visible-row culling, keeping them in step.
        int scrollInt = (int) scrollOffsetY;
        int textAreaX = sx + paddingX + lnw;
        int contentY = sy + paddingY;
        int visH = sh - paddingY * 2;

        // Placeholder
        if (lines.size() == 1 && lines.get(0).isEmpty() && !focused) {
            RenderUtil.drawScaledText(placeholder, textAreaX, contentY + 1, placeholderColor);
        } else {
            // Scissor for text area
            RenderUtil.beginScissor(sx + 1, contentY, sw - 2, visH);
            GlStateManager.func_179094_E();
            GlStateManager.func_179109_b(0, -scrollInt, 0);
            RenderUtil.pushScissorOffset(scrollInt);

            // Computed once per frame and passed to every row, or null when there is no selection.
            int[] selStart = hasSelection() ? getSelectionStart() : null;
            int[] selEnd = hasSelection() ? getSelectionEnd() : null;

            if (wordWrap) {
                ensureWrapCache();
                renderWrappedLines(sx, contentY, textAreaX, lh, lnw, scrollInt, visH, selStart, selEnd);
            } else {
                renderSimpleLines(sx, contentY, textAreaX, lh, lnw, scrollInt, visH, selStart, selEnd);
            }

            RenderUtil.popScissorOffset(scrollInt);
            GlStateManager.func_179121_F();
            RenderUtil.endScissor();
        }

        // Scrollbar
        if (maxScroll > 0) {
            renderScrollbar(sx, contentY, sw, visH);
        }
    }

    private void renderScrollbar(int sx, int cy, int sw, int ch) {
        // Only called when maxScroll > 0, so contentHeight - ch is positive. An offset of 150 out
        // of 300 gives progress 0.5 and places a 25-pixel thumb at 0.5 * (100 - 25) = 37 pixels
        // down.
        int contentHeight = getContentHeight();
        float ratio = (float) ch / contentHeight;
        int thumbSize = Math.max(10, (int) (ch * ratio));
        float progress = scrollOffsetY / (contentHeight - ch);
        int sbX = sx + sw - scrollbarWidth - 2;
        int sbY = cy + (int) (progress * (ch - thumbSize));
        RenderUtil.drawRect(sbX, sbY, scrollbarWidth, thumbSize, scrollbarColor);
    }

    private void renderSimpleLines(int sx, int contentY, int textAreaX, int lh, int lnw, int scrollInt, int visH, int[] selStart, int[] selEnd) {
        // Draws only rows that can be seen, plus one extra row for a partly visible last row. With
        // scroll 30, lh 11 and visH 100, rows 2 to 13 are drawn, clamped to the last line.
        int firstVisibleLine = Math.max(0, scrollInt / lh);
        int lastVisibleLine = Math.min(lines.size() - 1, (scrollInt + visH) / lh + 1);

        for (int i = firstVisibleLine; i <= lastVisibleLine; i++) {
            int lineY = contentY + i * lh;
            String line = lines.get(i);

            if (showLineNumbers) {
                RenderUtil.drawRect(sx + paddingX, lineY, lnw - 2, lh, lineNumberBgColor);
                String num = String.valueOf(i + 1);
                int numW = RenderUtil.getScaledTextWidth(num);
                RenderUtil.drawScaledText(num, sx + paddingX + lnw - 4 - numW, lineY + 1, lineNumberColor);
            }

            renderSelectionHighlight(i, 0, line.length(), line, textAreaX, lineY, lh, selStart, selEnd);
            RenderUtil.drawScaledText(line, textAreaX, lineY + 1, textColor);

            if (focused && i == cursorLine && (cursorTick / 10) % 2 == 0) {
                // The column is clamped to the line length before the substring is taken.
                int cCol = Math.min(cursorCol, line.length());
                int cursorX = textAreaX + RenderUtil.getScaledTextWidth(line.substring(0, cCol));
                RenderUtil.drawRect(cursorX, lineY, 1, lh, cursorColor);
            }
        }
    }

    private void renderWrappedLines(int sx, int contentY, int textAreaX, int lh, int lnw, int scrollInt, int visH, int[] selStart, int[] selEnd) {
        // Visual rows are numbered cumulatively, so every logical line is walked from the start,
        // and rows above the view are only counted. The method returns once it passes lastVisible.
        int visualLine = 0;
        int firstVisible = scrollInt / lh;
        int lastVisible = (scrollInt + visH) / lh + 1;

        for (int logLine = 0; logLine < lines.size(); logLine++) {
            String line = lines.get(logLine);
            int[] breaks = logLine < wrapBreaks.size() ? wrapBreaks.get(logLine) : new int[0];
            int segCount = breaks.length + 1;

            for (int seg = 0; seg < segCount; seg++) {
                if (visualLine > lastVisible) return;

                if (visualLine >= firstVisible) {
                    int lineY = contentY + visualLine * lh;
                    int segStart = seg == 0 ? 0 : breaks[seg - 1];
                    int segEnd = seg < breaks.length ? breaks[seg] : line.length();
                    String segText = line.substring(segStart, segEnd);

                    // Only the first row of a logical line shows its number; continuation rows get
                    // just the gutter background, so the gutter stays unbroken.
                    if (showLineNumbers && seg == 0) {
                        RenderUtil.drawRect(sx + paddingX, lineY, lnw - 2, lh, lineNumberBgColor);
                        String num = String.valueOf(logLine + 1);
                        int numW = RenderUtil.getScaledTextWidth(num);
                        RenderUtil.drawScaledText(num, sx + paddingX + lnw - 4 - numW, lineY + 1, lineNumberColor);
                    } else if (showLineNumbers) {
                        RenderUtil.drawRect(sx + paddingX, lineY, lnw - 2, lh, lineNumberBgColor);
                    }

                    renderSelectionHighlight(logLine, segStart, segEnd, line, textAreaX, lineY, lh, selStart, selEnd);
                    RenderUtil.drawScaledText(segText, textAreaX, lineY + 1, textColor);

                    if (focused && logLine == cursorLine && (cursorTick / 10) % 2 == 0) {
                        int cCol = Math.min(cursorCol, line.length());
                        // The caret is drawn on each row whose column range, ends included,
                        // contains the cursor column. It is measured from the row start because
                        // each row's text is drawn from textAreaX.
                        if (cCol >= segStart && cCol <= segEnd) {
                            int cursorX = textAreaX + RenderUtil.getScaledTextWidth(line.substring(segStart, cCol));
                            RenderUtil.drawRect(cursorX, lineY, 1, lh, cursorColor);
                        }
                    }
                }
                visualLine++;
            }
        }
    }

    private void renderSelectionHighlight(int logLine, int segStart, int segEnd, String line, int textAreaX, int lineY, int lh, int[] selStart, int[] selEnd) {
        // Clips the selection's columns on this line to the row being drawn and measures both
        // edges from the row start. Lines fully inside the selection use their whole length. For
        // selection columns 3-10 and a row covering 6-12, the highlight spans columns 6-10.
        if (selStart == null) return;
        if (logLine < selStart[0] || logLine > selEnd[0]) return;

        int selColStart = logLine == selStart[0] ? selStart[1] : 0;
        int selColEnd = logLine == selEnd[0] ? selEnd[1] : line.length();

        int hlStart = Math.max(selColStart, segStart);
        int hlEnd = Math.min(selColEnd, segEnd);
        if (hlEnd <= hlStart) return;

        int hlStartX = textAreaX + RenderUtil.getScaledTextWidth(line.substring(segStart, hlStart));
        int hlEndX = textAreaX + RenderUtil.getScaledTextWidth(line.substring(segStart, hlEnd));
        RenderUtil.drawRect(hlStartX, lineY, hlEndX - hlStartX, lh, selectionColor);
    }

    // ==================== Input ====================

    @Override
    public void update() {
        // Only advances while focused, so the blink restarts from the shown phase whenever focus
        // returns.
        if (focused) cursorTick++;
    }

    /**
     * Handles the left button only. A click inside, within scrollbarWidth + 2 of the right edge
     * and while scrollable, starts a thumb drag instead of moving the cursor. A click outside
     * drops focus and selection, and returns false so other components can handle it.
     */
    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isEnabled() || !isVisible()) return false;
        boolean inside = isInsideBounds(mouseX, mouseY);
        if (mouseButton == 0) {
            if (inside) {
                int sbX = getX() + getWidth() - scrollbarWidth - 2;
                if (mouseX >= sbX && getMaxScroll() > 0) {
                    draggingScrollbar = true;
                    dragMouseStart = mouseY;
                    dragScrollStart = scrollOffsetY;
                    return true;
                }
                takeInputFocus();
                focused = true;
                cursorTick = 0;
                // Same modifier check that onKeyTyped stores as shift. The anchor is set before
                // the cursor moves, so a shift-click selects from the old cursor to the clicked
                // point.
                if (GuiScreen.func_146272_n()) {
                    startSelectionIfNeeded();
                    placeCursorAtMouse(mouseX, mouseY);
                } else {
                    clearSelection();
                    placeCursorAtMouse(mouseX, mouseY);
                }
                return true;
            } else {
                focused = false;
                clearSelection();
            }
        }
        return false;
    }

    /**
     * Ends any thumb drag, wherever the button is released.
     */
    @Override
    public void onMouseReleased(int mouseX, int mouseY, int state) {
        draggingScrollbar = false;
        super.onMouseReleased(mouseX, mouseY, state);
    }

    /**
     * Only the sign of delta is used: each notch moves scrollSpeed pixels, up for a positive
     * delta. Returns false when there is nothing to scroll, so the event can pass on.
     */
    @Override
    public boolean onMouseScrolled(int mouseX, int mouseY, int delta) {
        if (!isInsideBounds(mouseX, mouseY)) return false;
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) return false;
        targetScrollY -= (delta > 0) ? scrollSpeed : -scrollSpeed;
        targetScrollY = Math.max(0, Math.min(maxScroll, targetScrollY));
        return true;
    }

    /**
     * Converts the mouse to content coordinates by adding the drawn scroll offset, picks the row,
     * then measures every prefix width and keeps the column nearest relX; ties go to the earlier
     * column. Prefix widths 0, 6, 12 with relX 8 give column 1.
     */
    private void placeCursorAtMouse(int mouseX, int mouseY) {
        int contentY = getY() + paddingY;
        int lh = getLineHeight();
        int scrollInt = (int) scrollOffsetY;
        int relY = mouseY - contentY + scrollInt;
        int textAreaX = getTextAreaX();
        int relX = mouseX - textAreaX;

        if (wordWrap) {
            ensureWrapCache();
            // A click above the first row clamps to row 0; a click below the last row maps to the
            // last line through visualToLogical.
            int visualLine = Math.max(0, relY / lh);
            int[] info = visualToLogical(visualLine);
            cursorLine = info[0];
            int segStart = info[1], segEnd = info[2];
            String line = lines.get(cursorLine);

            int best = segStart;
            int bestDist = Integer.MAX_VALUE;
            for (int i = segStart; i <= segEnd; i++) {
                int w = RenderUtil.getScaledTextWidth(line.substring(segStart, i));
                int dist = Math.abs(w - relX);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = i;
                }
            }
            cursorCol = best;
        } else {
            cursorLine = Math.max(0, Math.min(lines.size() - 1, relY / lh));
            String line = lines.get(cursorLine);
            int best = 0;
            int bestDist = Integer.MAX_VALUE;
            for (int i = 0; i <= line.length(); i++) {
                int w = RenderUtil.getScaledTextWidth(line.substring(0, i));
                int dist = Math.abs(w - relX);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = i;
                }
            }
            cursorCol = best;
        }
        desiredCol = -1;
    }

    /**
     * Once focused and enabled, every key is consumed, including ones with no handler. Shortcut
     * checks run before typed characters, so Ctrl combinations never insert text.
     */
    @Override
    public boolean onKeyTyped(char typedChar, int keyCode) {
        if (!focused || !isEnabled()) return false;

        boolean shift = GuiScreen.func_146272_n();
        boolean ctrl = GuiScreen.func_146271_m();

        if (keyCode == Keyboard.KEY_ESCAPE) { focused = false; clearSelection(); return true; }

        // Places the anchor at the start and the cursor at the end, so the whole text is selected
        // and hasSelection holds unless the text is empty.
        if (ctrl && keyCode == Keyboard.KEY_A) {
            selAnchorLine = 0;
            selAnchorCol = 0;
            cursorLine = lines.size() - 1;
            cursorCol = lines.get(cursorLine).length();
            cursorTick = 0;
            return true;
        }
        if (ctrl && keyCode == Keyboard.KEY_C) {
            // Copies the selection, or the whole text when nothing is selected.
            GuiScreen.func_146275_d(hasSelection() ? getSelectedText() : getText());
            return true;
        }
        if (ctrl && keyCode == Keyboard.KEY_V) {
            String clip = GuiScreen.func_146277_j();
            if (clip != null) {
                // The selection is removed first, so the clipboard text replaces it at the
                // selection start.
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
                // Without a selection, Ctrl+X takes the whole text and empties the field.
                GuiScreen.func_146275_d(getText());
                lines.clear();
                lines.add("");
                cursorLine = 0;
                cursorCol = 0;
                onTextModified();
            }
            return true;
        }

        if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) {
            // The selection is deleted even when splitLineAtCursor then refuses at the line limit.
            if (hasSelection()) deleteSelection();
            splitLineAtCursor();
            return true;
        }

        if (keyCode == Keyboard.KEY_TAB) {
            if (hasSelection()) deleteSelection();
            StringBuilder spaces = new StringBuilder();
            // Tab inserts tabSize spaces; a literal tab character would be dropped by insertText's
            // filter.
            for (int i = 0; i < tabSize; i++) spaces.append(' ');
            insertText(spaces.toString());
            return true;
        }

        if (keyCode == Keyboard.KEY_BACK) {
            if (hasSelection()) {
                deleteSelection();
            } else if (cursorCol > 0) {
                String line = lines.get(cursorLine);
                lines.set(cursorLine, line.substring(0, cursorCol - 1) + line.substring(cursorCol));
                cursorCol--;
                desiredCol = -1;
                onTextModified();
            } else {
                mergeWithPreviousLine();
            }
            return true;
        }

        if (keyCode == Keyboard.KEY_DELETE) {
            if (hasSelection()) {
                deleteSelection();
            } else {
                String line = lines.get(cursorLine);
                // Removes the character at the cursor; at the line end the next line is pulled up
                // instead.
                if (cursorCol < line.length()) {
                    lines.set(cursorLine, line.substring(0, cursorCol) + line.substring(cursorCol + 1));
                    onTextModified();
                } else {
                    mergeWithNextLine();
                }
            }
            return true;
        }

        if (keyCode == Keyboard.KEY_LEFT) {
            // With shift, the anchor is fixed before moving. Without shift, a selection collapses
            // to its start and the cursor moves no further, so Left first exits a selection.
            if (shift) { startSelectionIfNeeded(); }
            else if (hasSelection()) {
                int[] s = getSelectionStart();
                cursorLine = s[0]; cursorCol = s[1];
                clearSelection(); cursorTick = 0; desiredCol = -1;
                ensureCursorVisible();
                return true;
            } else { clearSelection(); }
            if (cursorCol > 0) cursorCol--;
            else if (cursorLine > 0) { cursorLine--; cursorCol = lines.get(cursorLine).length(); }
            cursorTick = 0; desiredCol = -1;
            ensureCursorVisible();
            return true;
        }

        if (keyCode == Keyboard.KEY_RIGHT) {
            // Mirrors Left: a selection collapses to its end, and at a line end the cursor moves
            // to the start of the next line.
            if (shift) { startSelectionIfNeeded(); }
            else if (hasSelection()) {
                int[] e = getSelectionEnd();
                cursorLine = e[0]; cursorCol = e[1];
                clearSelection(); cursorTick = 0; desiredCol = -1;
                ensureCursorVisible();
                return true;
            } else { clearSelection(); }
            String line = lines.get(cursorLine);
            if (cursorCol < line.length()) cursorCol++;
            else if (cursorLine < lines.size() - 1) { cursorLine++; cursorCol = 0; }
            cursorTick = 0; desiredCol = -1;
            ensureCursorVisible();
            return true;
        }

        if (keyCode == Keyboard.KEY_UP) {
            if (shift) { startSelectionIfNeeded(); } else { clearSelection(); }
            if (wordWrap) {
                ensureWrapCache();
                int currentVis = logicalToVisualLine(cursorLine, cursorCol);
                if (currentVis > 0) {
                    int segStart = getSegmentStart(cursorLine, cursorCol);
                    // Keeps the column within the visual row: column 14 on a row starting at 12
                    // stores 2, and on a previous row spanning 0-6 the cursor lands at column 2.
                    if (desiredCol < 0) desiredCol = cursorCol - segStart;
                    int[] info = visualToLogical(currentVis - 1);
                    cursorLine = info[0];
                    // Clamped to the segment end. On a segment that wraps, the end column is the
                    // break, which logicalToVisualLine already counts as the next row, so the
                    // cursor stops one column before it.
                    int lastCol = info[2] < lines.get(cursorLine).length() ? info[2] - 1 : info[2];
                    cursorCol = Math.min(info[1] + desiredCol, lastCol);
                } else {
                    // On the top row, Up moves to column 0 of the line.
                    cursorCol = 0; desiredCol = -1;
                }
            } else {
                if (cursorLine > 0) {
                    if (desiredCol < 0) desiredCol = cursorCol;
                    cursorLine--;
                    cursorCol = Math.min(desiredCol, lines.get(cursorLine).length());
                } else { cursorCol = 0; desiredCol = -1; }
            }
            cursorTick = 0;
            ensureCursorVisible();
            return true;
        }

        if (keyCode == Keyboard.KEY_DOWN) {
            if (shift) { startSelectionIfNeeded(); } else { clearSelection(); }
            if (wordWrap) {
                ensureWrapCache();
                int currentVis = logicalToVisualLine(cursorLine, cursorCol);
                int totalVis = getTotalVisualLines();
                // On the last row, Down moves to the end of the line instead.
                if (currentVis < totalVis - 1) {
                    int segStart = getSegmentStart(cursorLine, cursorCol);
                    if (desiredCol < 0) desiredCol = cursorCol - segStart;
                    int[] info = visualToLogical(currentVis + 1);
                    cursorLine = info[0];
                    int lastCol = info[2] < lines.get(cursorLine).length() ? info[2] - 1 : info[2];
                    cursorCol = Math.min(info[1] + desiredCol, lastCol);
                } else {
                    cursorCol = lines.get(cursorLine).length();
                    desiredCol = -1;
                }
            } else {
                if (cursorLine < lines.size() - 1) {
                    if (desiredCol < 0) desiredCol = cursorCol;
                    cursorLine++;
                    cursorCol = Math.min(desiredCol, lines.get(cursorLine).length());
                } else { cursorCol = lines.get(cursorLine).length(); desiredCol = -1; }
            }
            cursorTick = 0;
            ensureCursorVisible();
            return true;
        }

        if (keyCode == Keyboard.KEY_HOME) {
            if (shift) { startSelectionIfNeeded(); } else { clearSelection(); }
            // Ctrl+Home goes to the start of the text; in wrap mode plain Home goes to the start
            // of the current visual row.
            if (ctrl) { cursorLine = 0; cursorCol = 0; }
            else if (wordWrap) { cursorCol = getSegmentStart(cursorLine, cursorCol); }
            else { cursorCol = 0; }
            cursorTick = 0; desiredCol = -1;
            ensureCursorVisible();
            return true;
        }

        if (keyCode == Keyboard.KEY_END) {
            if (shift) { startSelectionIfNeeded(); } else { clearSelection(); }
            // Ctrl+End goes to the end of the text; plain End goes to the end of the current row
            // or line.
            if (ctrl) { cursorLine = lines.size() - 1; cursorCol = lines.get(cursorLine).length(); }
            else if (wordWrap) {
                // On a segment that wraps, the end is the break, which starts the next row, so
                // the cursor stops one column before it.
                int end = getSegmentEnd(cursorLine, cursorCol);
                cursorCol = end < lines.get(cursorLine).length() ? end - 1 : end;
            } else { cursorCol = lines.get(cursorLine).length(); }
            cursorTick = 0; desiredCol = -1;
            ensureCursorVisible();
            return true;
        }

        // Regular character
        if (typedChar >= 32 && typedChar != '\u00a7') {
            if (hasSelection()) deleteSelection();
            insertText(String.valueOf(typedChar));
            desiredCol = -1;
            return true;
        }

        // Unhandled keys still return true, so a focused field swallows them.
        return true;
    }

    // ==================== API ====================

    public String getText() {
        // Inverse of setText's split with -1, so trailing empty lines survive a round trip.
        return String.join("\n", lines);
    }

    /**
     * Resets cursor, selection and scroll, but not through onTextModified, so the listener is not
     * called and the blink is not reset. maxLength, maxLines and the character filter are not
     * applied here. Null and empty text give one empty line.
     */
    public MultiLineField setText(String text) {
        lines.clear();
        if (text == null || text.isEmpty()) {
            lines.add("");
        } else {
            String[] parts = text.split("\n", -1);
            for (String p : parts) lines.add(p);
        }
        cursorLine = 0;
        cursorCol = 0;
        clearSelection();
        scrollOffsetY = 0;
        targetScrollY = 0;
        invalidateWrapCache();
        return this;
    }

    public boolean isFocused() { return focused; }
    public int getLineCount() { return lines.size(); }

    /**
     * These overrides return the subclass type, so calls chained after them can still reach this
     * class's setters.
     */
    @Override public MultiLineField originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public MultiLineField originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public MultiLineField visible(boolean v) { super.visible(v); return this; }
    @Override public MultiLineField enabled(boolean e) { super.enabled(e); return this; }
    @Override public MultiLineField onClick(Runnable cb) { super.onClick(cb); return this; }
    @Override public MultiLineField onRelease(Runnable cb) { super.onRelease(cb); return this; }

    /**
     * Only this setter marks the cache dirty; width-changing setters such as paddingX or
     * showLineNumbers are picked up by the width comparison in ensureWrapCache.
     */
    public MultiLineField wordWrap(boolean ww) { this.wordWrap = ww; invalidateWrapCache(); return this; }
    public MultiLineField placeholder(String p) { this.placeholder = p; return this; }
    /**
     * Limits apply only to later inserts; text already present is not trimmed.
     */
    public MultiLineField maxLength(int max) { this.maxLength = max; return this; }
    public MultiLineField maxLines(int max) { this.maxLines = max; return this; }
    public MultiLineField showLineNumbers(boolean show) { this.showLineNumbers = show; return this; }
    public MultiLineField tabSize(int size) { this.tabSize = size; return this; }
    public MultiLineField backgroundColor(int c) { this.backgroundColor = c; return this; }
    public MultiLineField borderColor(int c) { this.borderColorNormal = c; return this; }
    public MultiLineField borderColorFocus(int c) { this.borderColorFocus = c; return this; }
    public MultiLineField textColor(int c) { this.textColor = c; return this; }
    public MultiLineField placeholderColor(int c) { this.placeholderColor = c; return this; }
    public MultiLineField cursorColor(int c) { this.cursorColor = c; return this; }
    public MultiLineField selectionColor(int c) { this.selectionColor = c; return this; }
    public MultiLineField lineNumberBgColor(int c) { this.lineNumberBgColor = c; return this; }
    public MultiLineField lineNumberColor(int c) { this.lineNumberColor = c; return this; }
    public MultiLineField paddingX(int p) { this.paddingX = p; return this; }
    public MultiLineField paddingY(int p) { this.paddingY = p; return this; }
    public MultiLineField scrollbarWidth(int w) { this.scrollbarWidth = w; return this; }
    public MultiLineField scrollbarColor(int c) { this.scrollbarColor = c; return this; }
    public MultiLineField scrollSpeed(int s) { this.scrollSpeed = s; return this; }
    /**
     * Fraction of the remaining gap covered each frame; 1 jumps to the target at once.
     */
    public MultiLineField scrollSmoothing(float f) { this.scrollSmoothing = f; return this; }
    public MultiLineField onTextChanged(Consumer<String> cb) { this.onTextChanged = cb; return this; }
}
