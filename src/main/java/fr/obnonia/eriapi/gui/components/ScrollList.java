/*
 * A scrollable list widget for the game's GUI that lays out ListItem rows vertically or
 * horizontally, eases scrolling toward a target offset, draws a draggable scrollbar thumb and can
 * filter items through an optional search field. Every pass over the items first goes through
 * getFilteredItems, and render and onMouseClicked compute item positions with the same formula.
 * render stores the thumb rectangle in thumbRX..thumbRH, and onMouseClicked tests clicks against
 * it, so thumb dragging depends on a prior render. A drag starts in onMouseClicked, is applied in
 * each render and ends in onMouseReleased, while the mouse wheel only moves targetScroll and
 * render eases scrollOffset toward it.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.ScaleMode;
import fr.obnonia.eriapi.gui.util.TextureRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;

public class ScrollList extends ContainerComponent {

    public enum ScrollDirection {
        VERTICAL,
        HORIZONTAL
    }

    private ScrollDirection direction;

    private final List<ListItem> items = new ArrayList<>();
    /**
     * scrollOffset is the offset actually drawn; targetScroll is where the wheel or a drag wants
     * it, and render moves the first toward the second.
     */
    private float scrollOffset = 0;
    private float targetScroll = 0;
    private float scrollSmoothing = 0.25f;
    /**
     * Zero means no frame has been timed yet, so the first render jumps straight to targetScroll.
     */
    private long lastRenderNs = 0;

    /**
     * Zero means no fixed width: getEffectiveItemWidth fills the container minus the scrollbar
     * strip.
     */
    private int itemWidth = 0;
    private int itemHeight = 24;
    private int itemSpacing = 2;
    private int itemBackgroundColor = 0xFF404040;
    private int itemHoverColor = 0xFF505050;
    private int itemSelectedColor = Colors.withAlpha(0xFF00DDFF, 50);
    private int scrollbarWidth = 6;
    private int scrollbarColor = 0xFF808080;
    private int scrollSpeed = 20;

    private ResourceLocation itemBackgroundImage;
    private ResourceLocation itemHoverImage;
    private ResourceLocation itemSelectedImage;
    private ScaleMode itemImageScaleMode = ScaleMode.STRETCH;
    private int itemImageTint = 0xFFFFFFFF;
    private int itemSliceBorder = 0;

    private ResourceLocation thumbImage;
    private ScaleMode thumbScaleMode = ScaleMode.STRETCH;
    private int thumbImageTint = 0xFFFFFFFF;

    private boolean draggingScrollbar = false;
    /**
     * Mouse coordinate on the scroll axis and scrollOffset at the moment the thumb was grabbed;
     * render turns the distance moved since then into a new offset.
     */
    private int dragMouseStart = 0;
    private float dragScrollStart = 0;

    /**
     * Thumb rectangle in screen pixels from the last renderScrollbar call.
     */
    private int thumbRX, thumbRY, thumbRW, thumbRH;

    private boolean searchEnabled = false;
    private TextField searchField;
    private static final int SEARCH_HEIGHT = 30;
    private static final int SEARCH_GAP = 4;

    private ListItem selectedItem = null;
    private Consumer<ListItem> onItemClick;

    public ScrollList(ScrollDirection direction) {
        this.direction = direction;
    }

    public ScrollList addItem(ListItem item) {
        items.add(item);
        return this;
    }

    /**
     * Replaces the whole list and resets scrolling to the start; selectedItem is left untouched.
     */
    public ScrollList setItems(List<ListItem> newItems) {
        items.clear();
        items.addAll(newItems);
        scrollOffset = 0;
        targetScroll = 0;
        return this;
    }

    /**
     * Removing the currently selected item leaves selectedItem referring to it.
     */
    public ScrollList removeItem(ListItem item) {
        items.remove(item);
        return this;
    }

    public ScrollList clearItems() {
        items.clear();
        scrollOffset = 0;
        targetScroll = 0;
        selectedItem = null;
        return this;
    }

    /**
     * Returns the backing list itself, so changes made through it skip the scroll reset that
     * setItems and clearItems do.
     */
    public List<ListItem> getItems() {
        return items;
    }

    public ListItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;

        int sx = getX(), sy = getY();
        int sw = getWidth(), sh = getHeight();

        // The background colour is drawn only when renderBackgroundImage returns false.
        if (!renderBackgroundImage(sx, sy, sw, sh)) {
            if (Colors.alpha(backgroundColor) > 0) {
                RenderUtil.drawRect(sx, sy, sw, sh, backgroundColor);
            }
        }
        if (Colors.alpha(borderColor) > 0) {
            RenderUtil.drawRectOutline(sx, sy, sw, sh, borderColor, borderThickness);
        }

        int sItemH = getScaledItemHeight();
        int sItemSp = getScaledItemSpacing();
        int sSbW = ScaleManager.scaleW(scrollbarWidth);

        int contentY = sy;
        if (searchEnabled && searchField != null) {
            searchField.render(mouseX, mouseY, partialTicks);
            contentY += ScaleManager.scaleH(SEARCH_HEIGHT) + ScaleManager.scaleH(SEARCH_GAP);
        }

        // Space below the search field, if any, down to the bottom of the component.
        int contentH = sy + sh - contentY;
        int viewportSize = direction == ScrollDirection.VERTICAL ? contentH : sw;
        // In horizontal mode the item area stops above the scrollbar strip plus 4 pixels, so the
        // scissor keeps items off the thumb.
        int itemAreaH = direction == ScrollDirection.HORIZONTAL ? (contentH - sSbW - 4) : contentH;

        List<ListItem> visibleItems = getFilteredItems();
        int maxScroll = getMaxScroll(visibleItems, viewportSize);

        if (draggingScrollbar && maxScroll > 0) {
            int totalSize = getTotalContentSize(visibleItems);
            float ratio = (float) viewportSize / totalSize;
            // The thumb is never shorter than 10 pixels. Example with 10 items of height 24 and
            // spacing 2 at scale 1: the total is 264, so a viewport of 200 gives a thumb of 151
            // and 49 pixels of travel.
            int thumbSize = Math.max(10, (int) (viewportSize * ratio));
            int thumbTravel = viewportSize - thumbSize;
            // When the minimum thumb size fills the viewport there is no travel, and dividing by
            // it would fail.
            if (thumbTravel > 0) {
                int delta = direction == ScrollDirection.VERTICAL ? mouseY - dragMouseStart : mouseX - dragMouseStart;
                // Mouse travel is mapped linearly onto the scroll range; in the example above,
                // moving 10 pixels shifts the offset by 10 * 64 / 49, about 13.
                float dragOffset = dragScrollStart + (float) delta * maxScroll / thumbTravel;
                scrollOffset = dragOffset;
                targetScroll = dragOffset;
            }
        }

        // Clamping here also covers a list that shrank, for example through the search filter,
        // since the last frame.
        targetScroll = Math.max(0, Math.min(maxScroll, targetScroll));
        long now = System.nanoTime();
        if (lastRenderNs > 0 && Math.abs(targetScroll - scrollOffset) > 0.5f) {
            float dtSec = (now - lastRenderNs) / 1_000_000_000.0f;
            // The easing is frame-rate independent: at 60 fps the exponent is 1 and the factor
            // equals scrollSmoothing (0.25), while at 30 fps it is 1 - 0.75^2 = 0.4375.
            float factor = 1.0f - (float) Math.pow(1.0f - scrollSmoothing, dtSec * 60.0f);
            scrollOffset += (targetScroll - scrollOffset) * factor;
        } else {
            // Once within half a pixel, or on the first frame, the offset snaps to the target so
            // the easing ends.
            scrollOffset = targetScroll;
        }
        lastRenderNs = now;
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));

        RenderUtil.beginScissor(sx, contentY, sw, itemAreaH);

        // Positions start 2 pixels in from the content edge, matching the 4 pixels of padding that
        // getTotalContentSize adds.
        int iw = getEffectiveItemWidth(sw);

        for (int i = 0; i < visibleItems.size(); i++) {
            ListItem item = visibleItems.get(i);

            int scrollInt = (int) scrollOffset;
            int itemX, itemY;
            if (direction == ScrollDirection.VERTICAL) {
                itemX = sx + 2;
                itemY = contentY + 2 + i * (sItemH + sItemSp) - scrollInt;
            } else {
                itemX = sx + 2 + i * (iw + sItemSp) - scrollInt;
                itemY = contentY + 2;
            }

            // Rows wholly outside the viewport are skipped; rows that are partly visible are drawn
            // and cut off by the scissor.
            boolean visible = direction == ScrollDirection.VERTICAL
                    ? (itemY + sItemH >= contentY && itemY <= contentY + contentH)
                    : (itemX + iw >= sx && itemX <= sx + sw);
            if (!visible) continue;

            boolean hovered = mouseX >= itemX && mouseX < itemX + iw
                    && mouseY >= itemY && mouseY < itemY + sItemH;
            boolean selected = (item == selectedItem);

            // Selection outranks hover, which outranks the plain background. If the texture for
            // the winning state is null the colour for that state is used, even when another
            // state's texture is set.
            ResourceLocation itemTex = selected ? itemSelectedImage
                    : hovered ? itemHoverImage : itemBackgroundImage;

            if (itemTex != null) {
                float eo = getEffectiveOpacity();
                if (eo > 0) {
                    TextureRenderer.draw(itemTex, itemX, itemY, iw, sItemH,
                            itemImageScaleMode, itemImageTint, eo, itemSliceBorder);
                }
            } else {
                int bgColor = selected ? itemSelectedColor
                        : hovered ? itemHoverColor : itemBackgroundColor;
                RenderUtil.drawRect(itemX, itemY, iw, sItemH, bgColor);
            }

            item.render(itemX, itemY, iw, sItemH, mouseX, mouseY, partialTicks);
        }

        RenderUtil.endScissor();

        renderScrollbar(sx, contentY, sw, contentH, visibleItems);
    }

    /**
     * Draws nothing, and leaves the stored thumb rectangle unchanged, when the list is empty or
     * fits the viewport.
     */
    private void renderScrollbar(int sx, int cy, int sw, int ch, List<ListItem> visibleItems) {
        if (visibleItems.isEmpty()) return;
        int totalSize = getTotalContentSize(visibleItems);
        int viewport = direction == ScrollDirection.VERTICAL ? ch : sw;
        if (totalSize <= viewport) return;

        int sSbW = ScaleManager.scaleW(scrollbarWidth);
        float ratio = (float) viewport / totalSize;
        int thumbSize = Math.max(10, (int) (viewport * ratio));
        // Position along the scroll range from 0 to 1; the denominator is positive because of the
        // early return above.
        float progress = scrollOffset / (totalSize - viewport);

        if (direction == ScrollDirection.VERTICAL) {
            int sbX = sx + sw - sSbW - 2;
            int sbY = cy + (int) (progress * (ch - thumbSize));
            thumbRX = sbX; thumbRY = sbY; thumbRW = sSbW; thumbRH = thumbSize;

            if (thumbImage != null) {
                float eo = getEffectiveOpacity();
                if (eo > 0) {
                    TextureRenderer.draw(thumbImage, sbX, sbY, sSbW, thumbSize,
                            thumbScaleMode, thumbImageTint, eo, 0);
                }
            } else {
                RenderUtil.drawRect(sbX, sbY, sSbW, thumbSize, scrollbarColor);
            }
        } else {
            int sbY = cy + ch - sSbW - 2;
            int sbX = sx + (int) (progress * (sw - thumbSize));
            thumbRX = sbX; thumbRY = sbY; thumbRW = thumbSize; thumbRH = sSbW;

            if (thumbImage != null) {
                float eo = getEffectiveOpacity();
                if (eo > 0) {
                    TextureRenderer.draw(thumbImage, sbX, sbY, thumbSize, sSbW,
                            thumbScaleMode, thumbImageTint, eo, 0);
                }
            } else {
                RenderUtil.drawRect(sbX, sbY, thumbSize, sSbW, scrollbarColor);
            }
        }
    }

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isEnabled() || !isVisible()) return false;

        if (searchEnabled && searchField != null) {
            // The search field gets the click before the bounds test, and its return value is
            // ignored, so the same click can also select an item.
            searchField.onMouseClicked(mouseX, mouseY, mouseButton);
        }

        // Item hit-testing below stays inside the component bounds and below the search field, so
        // items scrolled out of view cannot be clicked.
        if (!isInsideBounds(mouseX, mouseY)) return false;

        int sx = getX(), sy = getY();
        int sw = getWidth();
        int contentY = sy + (searchEnabled ? ScaleManager.scaleH(SEARCH_HEIGHT) + ScaleManager.scaleH(SEARCH_GAP) : 0);

        // Uses the thumb rectangle saved by the last render.
        if (mouseX >= thumbRX && mouseX < thumbRX + thumbRW
                && mouseY >= thumbRY && mouseY < thumbRY + thumbRH) {
            draggingScrollbar = true;
            dragMouseStart = direction == ScrollDirection.VERTICAL ? mouseY : mouseX;
            // The drag is anchored to the currently drawn offset, not to targetScroll, so grabbing
            // the thumb mid-animation does not make it jump.
            dragScrollStart = scrollOffset;
            return true;
        }

        int sItemH = getScaledItemHeight();
        int sItemSp = getScaledItemSpacing();
        List<ListItem> visibleItems = getFilteredItems();
        int iw = getEffectiveItemWidth(sw);

        int scrollInt = (int) scrollOffset;
        for (int i = 0; i < visibleItems.size(); i++) {
            ListItem item = visibleItems.get(i);
            int itemX, itemY;
            if (direction == ScrollDirection.VERTICAL) {
                itemX = sx + 2;
                itemY = contentY + 2 + i * (sItemH + sItemSp) - scrollInt;
            } else {
                itemX = sx + 2 + i * (iw + sItemSp) - scrollInt;
                itemY = contentY + 2;
            }

            // The mouseY >= contentY test stops rows scrolled up under the search field from being
            // clicked.
            if (mouseX >= itemX && mouseX < itemX + iw && mouseY >= contentY
                    && mouseY >= itemY && mouseY < itemY + sItemH) {
                // Selection is set before the callback runs, so onItemClick can read it through
                // getSelectedItem.
                selectedItem = item;
                if (onItemClick != null) onItemClick.accept(item);
                return true;
            }
        }

        return super.onMouseClicked(mouseX, mouseY, mouseButton);
    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY, int state) {
        // Any release ends a drag, even one outside the component.
        draggingScrollbar = false;
        super.onMouseReleased(mouseX, mouseY, state);
    }

    @Override
    public boolean onKeyTyped(char typedChar, int keyCode) {
        if (searchEnabled && searchField != null) {
            // Keys the search field consumes do not reach the container's children.
            if (searchField.onKeyTyped(typedChar, keyCode)) return true;
        }
        return super.onKeyTyped(typedChar, keyCode);
    }

    @Override
    public boolean onMouseScrolled(int mouseX, int mouseY, int delta) {
        if (!isInsideBounds(mouseX, mouseY)) return false;
        // Children get the wheel first; the list scrolls only if none of them consumed it.
        if (super.onMouseScrolled(mouseX, mouseY, delta)) return true;

        int contentH = getHeight() - (searchEnabled ? ScaleManager.scaleH(SEARCH_HEIGHT) + ScaleManager.scaleH(SEARCH_GAP) : 0);
        int viewportSize = direction == ScrollDirection.VERTICAL ? contentH : getWidth();
        int maxScroll = getMaxScroll(getFilteredItems(), viewportSize);
        if (maxScroll <= 0) return false;

        // A positive delta lowers targetScroll by scrollSpeed, moving toward the start; only the
        // sign of delta counts, not its size.
        targetScroll -= delta > 0 ? scrollSpeed : -scrollSpeed;
        targetScroll = Math.max(0, Math.min(maxScroll, targetScroll));
        return true;
    }

    @Override
    public void update() {
        if (searchEnabled && searchField != null) searchField.update();
        super.update();
    }

    /**
     * With no query this returns the backing list itself; otherwise it returns a new list of the
     * items whose matchesSearch accepts the lowercased query.
     */
    private List<ListItem> getFilteredItems() {
        if (searchEnabled && searchField != null && !searchField.getText().isEmpty()) {
            String query = searchField.getText().toLowerCase();
            return items.stream()
                    .filter(item -> item.matchesSearch(query))
                    .collect(Collectors.toList());
        }
        return items;
    }

    /**
     * Rows times item size plus spacing, plus 2 pixels of padding at each end. Example: 10 rows of
     * height 24 with spacing 2 give 10 * 26 + 4 = 264.
     */
    private int getTotalContentSize(List<ListItem> visibleItems) {
        if (visibleItems.isEmpty()) return 0;
        int sItemH = getScaledItemHeight();
        int sItemSp = getScaledItemSpacing();
        if (direction == ScrollDirection.VERTICAL) {
            return visibleItems.size() * (sItemH + sItemSp) + 4;
        } else {
            int iw = getEffectiveItemWidth(getWidth());
            return visibleItems.size() * (iw + sItemSp) + 4;
        }
    }

    /**
     * Never negative, so content that fits gives 0 and disables wheel scrolling.
     */
    private int getMaxScroll(List<ListItem> visibleItems, int viewportSize) {
        return Math.max(0, getTotalContentSize(visibleItems) - viewportSize);
    }

    /**
     * Example with auto width: a container 200 wide with a 6-pixel scrollbar gives 200 - 6 - 6 =
     * 188.
     */
    private int getEffectiveItemWidth(int containerWidth) {
        if (itemWidth > 0) return ScaleManager.scaleW(itemWidth);
        return containerWidth - ScaleManager.scaleW(scrollbarWidth) - 6;
    }

    private int getScaledItemHeight() {
        return ScaleManager.scaleH(itemHeight);
    }

    private int getScaledItemSpacing() {
        return ScaleManager.scaleH(itemSpacing);
    }

    /**
     * These overrides only narrow the return type to ScrollList so chained calls keep access to
     * the list's own setters.
     */
    @Override
    public ScrollList originalPos(int x, int y) {
        super.originalPos(x, y);
        return this;
    }

    @Override
    public ScrollList originalSize(int w, int h) {
        super.originalSize(w, h);
        return this;
    }

    @Override
    public ScrollList visible(boolean v) {
        super.visible(v);
        return this;
    }

    @Override
    public ScrollList enabled(boolean e) {
        super.enabled(e);
        return this;
    }

    @Override
    public ScrollList backgroundColor(int c) {
        super.backgroundColor(c);
        return this;
    }

    @Override
    public ScrollList borderColor(int c) {
        super.borderColor(c);
        return this;
    }

    @Override
    public ScrollList borderThickness(int t) {
        super.borderThickness(t);
        return this;
    }

    @Override
    public ScrollList cornerRadius(int r) {
        super.cornerRadius(r);
        return this;
    }

    /**
     * Width is stored unscaled; 0 falls back to the auto width in getEffectiveItemWidth.
     */
    public ScrollList itemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        return this;
    }

    public ScrollList itemHeight(int h) {
        this.itemHeight = h;
        return this;
    }

    public ScrollList itemSpacing(int s) {
        this.itemSpacing = s;
        return this;
    }

    public ScrollList itemBackgroundColor(int c) {
        this.itemBackgroundColor = c;
        return this;
    }

    public ScrollList itemHoverColor(int c) {
        this.itemHoverColor = c;
        return this;
    }

    public ScrollList itemSelectedColor(int c) {
        this.itemSelectedColor = c;
        return this;
    }

    public ScrollList scrollbarWidth(int w) {
        this.scrollbarWidth = w;
        return this;
    }

    public ScrollList scrollbarColor(int c) {
        this.scrollbarColor = c;
        return this;
    }

    public ScrollList scrollSpeed(int s) {
        this.scrollSpeed = s;
        return this;
    }

    /**
     * Fraction of the remaining distance covered per 1/60 s: 1 snaps in a single frame, and 0
     * stops the easing so the offset never moves toward the target.
     */
    public ScrollList scrollSmoothing(float f) {
        this.scrollSmoothing = f;
        return this;
    }

    public ScrollList itemBackgroundImage(ResourceLocation img) {
        this.itemBackgroundImage = img;
        return this;
    }

    public ScrollList itemHoverImage(ResourceLocation img) {
        this.itemHoverImage = img;
        return this;
    }

    public ScrollList itemSelectedImage(ResourceLocation img) {
        this.itemSelectedImage = img;
        return this;
    }

    public ScrollList itemImageScaleMode(ScaleMode mode) {
        this.itemImageScaleMode = mode;
        return this;
    }

    public ScrollList itemImageTint(int tint) {
        this.itemImageTint = tint;
        return this;
    }

    public ScrollList itemSliceBorder(int border) {
        this.itemSliceBorder = border;
        return this;
    }

    public ScrollList thumbImage(ResourceLocation img) {
        this.thumbImage = img;
        return this;
    }

    public ScrollList thumbScaleMode(ScaleMode mode) {
        this.thumbScaleMode = mode;
        return this;
    }

    public ScrollList thumbImageTint(int tint) {
        this.thumbImageTint = tint;
        return this;
    }

    public ScrollList onItemClick(Consumer<ListItem> cb) {
        this.onItemClick = cb;
        return this;
    }

    /**
     * The field's width is read from originalWidth at the time of this call, so set the list's
     * size first; a later originalSize does not resize the field.
     */
    public ScrollList enableSearch() {
        this.searchEnabled = true;
        this.searchField = new TextField()
                .originalPos(2, 2)
                .originalSize((int) originalWidth - 4, SEARCH_HEIGHT);
        this.searchField.placeholder(I18n.func_135052_a("eriapi.gui.search"));
        this.searchField.setParent(this);
        return this;
    }

    public ScrollList direction(ScrollDirection d) {
        this.direction = d;
        return this;
    }
}
