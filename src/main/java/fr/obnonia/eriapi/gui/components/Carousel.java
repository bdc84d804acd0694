/*
 * Shows a horizontal strip of child components one page at a time and slides between them when the
 * index changes. next, previous, arrow clicks and the update timer all lead to navigateTo.
 * navigateTo clamps the index, restarts the auto-scroll countdown and starts a slide animation
 * that eases scrollOffsetPx back to zero. render reads currentIndex and scrollOffsetPx to lay out
 * the nearby items in a clipped strip between the arrow zones, and it records the arrow hit
 * rectangles that onMouseClicked later tests. Clicks the arrows do not take, and all releases and
 * keys, go only to the current item.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.anim.Animation;
import fr.obnonia.eriapi.gui.anim.AnimationManager;
import fr.obnonia.eriapi.gui.anim.Easing;
import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Slider d'images / items horizontal avec navigation et auto-scroll.
 * Affiche une ou plusieurs images a la fois, avec fleches de navigation et indicateurs de pagination.
 * Supporte sliding animation, auto-scroll configurable et hover effects.
 *
 * <pre>
 * Carousel c = new Carousel(x, y, w, h)
 *     .addItem(img1).addItem(img2).addItem(img3)
 *     .autoScroll(60)
 *     .showArrows(true)
 *     .showDots(true);
 * c.next();
 * c.navigateTo(idx, forwards);
 * </pre>
 */
public class Carousel extends ContainerComponent {

    // Navigation
    private int visibleCount = 1;
    private boolean showArrows = true;
    private boolean showDots = true;
    /**
     * Number of update ticks between automatic advances; 0 disables auto-scroll, and autoScroll
     * raises negative values to 0.
     */
    private int autoScrollTicks = 0;

    // Styling
    private int arrowBgColor = 0xAA1A1A2E;
    private int arrowHoverColor = 0xCC2A2A4E;
    private int arrowTextColor = 0xFFFFFFFF;
    /**
     * Unscaled width of each arrow zone; render and animateScroll scale it with
     * ScaleManager.scaleW and reserve it on both sides of the content.
     */
    private int arrowWidth = 32;
    private int dotSize = 8;
    private int dotSpacing = 20;
    private int dotColor = 0x88FFFFFF;
    private int dotActiveColor = 0xFFFFFFFF;
    /**
     * Unscaled height of the strip below the content that holds the dots; it is taken from the
     * content height only while dots are shown.
     */
    private int dotsAreaHeight = 20;

    // Items
    private final List<Component> items = new ArrayList<Component>();
    /**
     * Index of the item drawn at the content origin; navigateTo keeps it between 0 and
     * items.size() - 1.
     */
    private int currentIndex = 0;
    /**
     * Horizontal pixel shift added to every drawn item; it is nonzero only while a slide runs, and
     * the completion callback resets it to 0.
     */
    private float scrollOffsetPx = 0;
    private Animation scrollAnim;
    /**
     * Ticks counted since the last advance or navigation; update compares it against
     * autoScrollTicks.
     */
    private int autoScrollTimer = 0;

    // Hover
    private int prevBtnX, prevBtnY, prevBtnW, prevBtnH;
    private int nextBtnX, nextBtnY, nextBtnW, nextBtnH;
    private boolean prevHovered, nextHovered;

    public Carousel(int x, int y, int width, int height) {
        this.originalX = x;
        this.originalY = y;
        this.originalWidth = width;
        this.originalHeight = height;
    }

    // ===== Ajout d'items =====

    /** Ajoute un item au carousel. */
    public Carousel addItem(Component item) {
        // The item gets this carousel as its parent; render later sets its position as an offset
        // from the carousel's own position.
        item.setParent(this);
        items.add(item);
        return this;
    }

    // ===== Navigation =====

    /** Navigue vers l'item suivant. */
    public void next() {
        if (items.isEmpty()) return;
        // Wraps from the last item to the first: with 3 items, index 2 gives (2 + 1) % 3 = 0. With
        // a single item the result equals currentIndex, so navigateTo does nothing.
        int next = (currentIndex + 1) % items.size();
        navigateTo(next, true);
    }

    /** Navigue vers l'item precedent. */
    public void previous() {
        if (items.isEmpty()) return;
        // Adding items.size() keeps the dividend non-negative so index 0 wraps to the last item:
        // with 3 items, (0 - 1 + 3) % 3 = 2.
        int prev = (currentIndex - 1 + items.size()) % items.size();
        navigateTo(prev, false);
    }

    /** Navigue vers un index specifique. */
    public void navigateTo(int index, boolean forward) {
        if (items.isEmpty()) return;
        // Out-of-range indices are clamped, not wrapped: -4 becomes 0 and 10 becomes items.size()
        // - 1.
        index = Math.max(0, Math.min(items.size() - 1, index));
        // Returning on an unchanged index avoids restarting the countdown or replaying the slide.
        if (index == currentIndex) return;
        currentIndex = index;
        // Because the countdown restarts here, a manual navigation delays the next automatic
        // advance by a full interval.
        resetAutoScrollTimer();
        animateScroll(forward);
    }

    private void resetAutoScrollTimer() {
        autoScrollTimer = 0;
    }

    @Override
    public void update() {
        super.update();
        // Auto-scroll
        if (autoScrollTicks > 0 && items.size() > 1) {
            // A carousel with zero or one item never counts ticks. With autoScroll(60), the 60th
            // update after a reset calls next, which wraps after the last item.
            autoScrollTimer++;
            if (autoScrollTimer >= autoScrollTicks) {
                autoScrollTimer = 0;
                next();
            }
        }
    }

    private void animateScroll(final boolean forward) {
        // Stopping the running slide keeps its update callback from overwriting the new start
        // offset set below.
        if (scrollAnim != null) scrollAnim.stop();
        // The width less both arrow areas, as render divides it, so the offset is one rendered
        // item.
        int pw = getWidth() - (showArrows ? ScaleManager.scaleW(arrowWidth) * 2 : 0);
        int itemW = computeItemWidth(pw);
        // A forward move starts the content one item width to the right and eases it to 0, so the
        // new item slides in from the right; a backward move mirrors this from the left. With
        // itemW = 200 going forward, the new item starts at contentX + 200 and the old one at
        // contentX, then both move left together.
        float startOffset = forward ? itemW : -itemW;
        scrollOffsetPx = startOffset;
        scrollAnim = Animation.create(startOffset, 0, 8)
                .easing(Easing.EASE_OUT_CUBIC)
                .onUpdate(new Animation.FloatConsumer() {
                    @Override
                    public void accept(float v) {
                        scrollOffsetPx = v;
                    }
                })
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        // Forcing 0 leaves no residue from the last eased value, and clearing the
                        // reference marks that no slide is running.
                        scrollOffsetPx = 0;
                        scrollAnim = null;
                    }
                });
        AnimationManager.getInstance().play(scrollAnim);
    }

    // ===== Rendu =====

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        // Nothing is drawn when the component is hidden, fully transparent or has no items.
        if (!isVisible()) return;
        float eo = getEffectiveOpacity();
        if (eo <= 0) return;
        if (items.isEmpty()) return;

        int sx = getX(), sy = getY();
        int sw = getWidth(), sh = getHeight();
        int dotsH = showDots ? ScaleManager.scaleH(dotsAreaHeight) : 0;
        int contentH = sh - dotsH;
        int arrowW = showArrows ? ScaleManager.scaleW(arrowWidth) : 0;

        // The content area is the full width minus two arrow zones and the full height minus the
        // dots strip.
        int contentX = sx + arrowW;
        int contentW = sw - arrowW * 2;

        // Fond
        if (Colors.alpha(backgroundColor) > 0) {
            RenderUtil.drawRect(sx, sy, sw, sh, applyOpacity(backgroundColor));
        }

        // Largeur de chaque item visible
        int itemW = computeItemWidth(contentW);
        // Casting the float offset truncates it toward zero, giving whole-pixel positions during
        // the slide.
        int scrollInt = (int) scrollOffsetPx;

        // The scissor clips items to the content area, so neighbours beside the current item, or
        // sliding in, do not spill over the arrows or dots.
        RenderUtil.beginScissor(contentX, sy, contentW, contentH);

        for (int i = 0; i < items.size(); i++) {
            // Items more than visibleCount positions from the current index are skipped; with
            // visibleCount 1, only relative positions -1, 0 and +1 are drawn.
            int relIndex = i - currentIndex;
            // Rendu seulement si l'item est potentiellement visible
            if (Math.abs(relIndex) > visibleCount) continue;

            Component item = items.get(i);
            // Each item sits relIndex item widths from the content origin, shifted by the slide
            // offset.
            int itemX = contentX + relIndex * itemW + scrollInt;
            int itemY = sy;

            // Positionner l'item
            item.originalPos(ScaleManager.unscaleX(itemX - getX()),
                    ScaleManager.unscaleY(itemY - getY()));
            // Position and size are set before each draw: screen coordinates are turned back into
            // unscaled offsets from the carousel, and the size is one item width by the content
            // height.
            item.originalSize(ScaleManager.unscaleX(itemW), ScaleManager.unscaleY(contentH));

            if (item.isVisible()) {
                item.render(mouseX, mouseY, partialTicks);
            }
        }

        RenderUtil.endScissor();

        // Boutons de navigation
        if (showArrows) {
            // renderArrows must have run before a click arrives, because it stores the rectangles
            // that onMouseClicked tests.
            renderArrows(mouseX, mouseY, sx, sy, arrowW, contentH);
        }

        // Indicateurs de pagination
        if (showDots) {
            // The dots strip starts directly below the content area.
            renderDots(sx, sy + contentH, sw, dotsH);
        }
    }

    private void renderArrows(int mouseX, int mouseY, int sx, int sy, int arrowW, int contentH) {
        // Fleche gauche
        prevBtnX = sx;
        prevBtnY = sy;
        prevBtnW = arrowW;
        prevBtnH = contentH;
        // Hover uses half-open bounds, so the pixel column at prevBtnX + prevBtnW lies outside the
        // left arrow.
        prevHovered = mouseX >= prevBtnX && mouseX < prevBtnX + prevBtnW
                && mouseY >= prevBtnY && mouseY < prevBtnY + prevBtnH;

        int prevBg = applyOpacity(prevHovered ? arrowHoverColor : arrowBgColor);
        RenderUtil.drawRect(prevBtnX, prevBtnY, prevBtnW, prevBtnH, prevBg);
        // The glyph is centred horizontally across the arrow width and vertically by the scaled
        // text height.
        RenderUtil.drawScaledCenteredText("<",
                prevBtnX, prevBtnY + (prevBtnH - RenderUtil.getScaledTextHeight()) / 2,
                prevBtnW, applyOpacity(arrowTextColor));

        // Fleche droite
        int sx2 = getX(), sw2 = getWidth();
        // The right arrow is anchored to the component's right edge, mirroring the left arrow.
        nextBtnX = sx2 + sw2 - arrowW;
        nextBtnY = sy;
        nextBtnW = arrowW;
        nextBtnH = contentH;
        nextHovered = mouseX >= nextBtnX && mouseX < nextBtnX + nextBtnW
                && mouseY >= nextBtnY && mouseY < nextBtnY + nextBtnH;

        int nextBg = applyOpacity(nextHovered ? arrowHoverColor : arrowBgColor);
        RenderUtil.drawRect(nextBtnX, nextBtnY, nextBtnW, nextBtnH, nextBg);
        RenderUtil.drawScaledCenteredText(">",
                nextBtnX, nextBtnY + (nextBtnH - RenderUtil.getScaledTextHeight()) / 2,
                nextBtnW, applyOpacity(arrowTextColor));
    }

    private void renderDots(int sx, int dotsY, int sw, int dotsH) {
        if (items.isEmpty()) return;
        // dotSize is treated as a diameter and halved before scaling; integer division drops an
        // odd remainder.
        int radius = ScaleManager.scaleW(dotSize / 2);
        int spacing = ScaleManager.scaleW(dotSpacing);
        int total = items.size() * spacing;
        // Each dot sits at the centre of its own slot, one spacing wide, and the row of slots is
        // centred in the width. With 3 items, spacing 20 and sw 300: total 60, startX = sx + 120 +
        // 10 = sx + 130, so the centres fall at sx + 130, 150 and 170.
        int startX = sx + (sw - total) / 2 + spacing / 2;
        int cy = dotsY + dotsH / 2;

        for (int i = 0; i < items.size(); i++) {
            int cx = startX + i * spacing;
            // The current item's dot is filled; every other dot is drawn as a one-pixel outline.
            if (i == currentIndex) {
                RenderUtil.drawFilledCircle(cx, cy, radius, applyOpacity(dotActiveColor));
            } else {
                RenderUtil.drawCircleOutline(cx, cy, radius, applyOpacity(dotColor), 1);
            }
        }
    }

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isEnabled() || !isVisible()) return false;
        // Only button 0 is handled; other buttons return false.
        if (mouseButton != 0) return false;

        // Fleches
        if (showArrows) {
            // Arrows are tested before the item, so a click on an arrow navigates and never
            // reaches the current item.
            if (mouseX >= prevBtnX && mouseX < prevBtnX + prevBtnW
                    && mouseY >= prevBtnY && mouseY < prevBtnY + prevBtnH) {
                previous();
                return true;
            }
            if (mouseX >= nextBtnX && mouseX < nextBtnX + nextBtnW
                    && mouseY >= nextBtnY && mouseY < nextBtnY + nextBtnH) {
                next();
                return true;
            }
        }

        // Distribuer aux items
        if (!items.isEmpty()) {
            // Only the current item receives clicks, even when neighbouring items are visible.
            Component item = items.get(currentIndex);
            if (item.isEnabled() && item.isVisible()) {
                if (item.onMouseClicked(mouseX, mouseY, mouseButton)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY, int state) {
        if (!items.isEmpty()) {
            // Releases, like keys below, reach the current item without the enabled and visible
            // checks that clicks apply.
            items.get(currentIndex).onMouseReleased(mouseX, mouseY, state);
        }
    }

    @Override
    public boolean onKeyTyped(char typedChar, int keyCode) {
        if (!items.isEmpty()) {
            return items.get(currentIndex).onKeyTyped(typedChar, keyCode);
        }
        return false;
    }

    private int computeItemWidth(int contentW) {
        // Integer division can leave a few pixels unused at the right: a width of 301 with
        // visibleCount 2 gives items 150 wide. The max keeps the divisor above zero.
        return contentW / Math.max(1, visibleCount);
    }

    // ===== Configuration =====

    /** Nombre d'items visibles simultanement. */
    public Carousel setVisibleCount(int count) {
        // Counts below 1 are raised to 1, so item width and the render range always have at least
        // one slot.
        this.visibleCount = Math.max(1, count);
        return this;
    }

    /** Affiche/cache les fleches de navigation. */
    public Carousel showArrows(boolean showArrows) {
        this.showArrows = showArrows;
        return this;
    }

    /** Affiche/cache les indicateurs de pagination. */
    public Carousel showDots(boolean showDots) {
        this.showDots = showDots;
        return this;
    }

    /** Active l'auto-scroll tous les intervalTicks ticks. */
    public Carousel autoScroll(int intervalTicks) {
        // Negative intervals become 0, which disables auto-scroll; either way the countdown
        // restarts from zero.
        this.autoScrollTicks = Math.max(0, intervalTicks);
        this.autoScrollTimer = 0;
        return this;
    }

    /** Couleur de fond des fleches. */
    public Carousel arrowBgColor(int c) {
        this.arrowBgColor = c;
        return this;
    }

    /** Couleur de fond des fleches au survol. */
    public Carousel arrowHoverColor(int c) {
        this.arrowHoverColor = c;
        return this;
    }

    /** Couleur du texte des fleches. */
    public Carousel arrowTextColor(int c) {
        this.arrowTextColor = c;
        return this;
    }

    /** Largeur de zone des fleches. */
    public Carousel arrowWidth(int w) {
        this.arrowWidth = w;
        return this;
    }

    /** Couleur des dots inactifs. */
    public Carousel dotColor(int c) {
        this.dotColor = c;
        return this;
    }

    /** Couleur du dot actif. */
    public Carousel dotActiveColor(int c) {
        this.dotActiveColor = c;
        return this;
    }

    /** Taille des dots en pixels. */
    public Carousel dotSize(int r) {
        this.dotSize = r;
        return this;
    }

    /** Espacement entre dots en pixels. */
    public Carousel dotSpacing(int s) {
        this.dotSpacing = s;
        return this;
    }

    @Override
    public Carousel originalPos(int x, int y) {
        super.originalPos(x, y);
        return this;
    }

    @Override
    public Carousel originalSize(int w, int h) {
        super.originalSize(w, h);
        return this;
    }

    @Override
    public Carousel visible(boolean v) {
        super.visible(v);
        return this;
    }

    @Override
    public Carousel enabled(boolean e) {
        super.enabled(e);
        return this;
    }

    // ===== Getters =====

    public int getCurrentIndex() { return currentIndex; }
    public int getItemCount() { return items.size(); }
    public int getVisibleCount() { return visibleCount; }
    public int getAutoScrollTicks() { return autoScrollTicks; }
}
