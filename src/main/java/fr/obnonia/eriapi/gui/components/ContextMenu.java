package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.ScaleMode;
import fr.obnonia.eriapi.gui.util.TextureRenderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.util.ResourceLocation;

/**
 * A popup menu shown at a given position.
 * Automatically adjusts its size to fit items and clamps to screen bounds.
 * Call {@link #open} to show it; it closes itself when an enabled item is
 * selected or when clicking outside of it.
 */
public class ContextMenu extends ContainerComponent {

    private final List<MenuItem> items = new ArrayList<>();
    private int itemHeight     = 0; // 0 = auto from font
    private int separatorHeight = 5;
    private int paddingX       = 6;
    private int paddingY       = 3;
    private int minWidth       = 80;

    // Default colors
    private int menuBackground = 0xF0202020;
    private int menuBorder     = 0xFF555555;
    private int itemHoverColor = 0xFF3A6EA5;
    private int itemTextColor  = 0xFFFFFFFF;
    private int disabledTextColor = 0xFF808080;
    private int separatorColor = 0xFF444444;

    private net.minecraft.util.ResourceLocation menuImage;
    private ScaleMode menuImageScaleMode = ScaleMode.NINE_SLICE;
    private int menuImageTint       = 0xFFFFFFFF;
    private int menuSliceBorder     = 4;

    private boolean justOpened = false;

    private int effectiveItemHeight() {
        // The extra 6 gives 3 pixels above and below the text.
        return itemHeight > 0 ? itemHeight : RenderUtil.getScaledTextHeight() + 6;
    }

    public ContextMenu() {
        visible(false); // hidden by default
    }

    // Item management
    public ContextMenu add(String text, Runnable action) {
        items.add(new MenuItem(text, action));
        return this;
    }

    public ContextMenu addSeparator() {
        items.add(MenuItem.separator());
        return this;
    }

    public ContextMenu addItem(MenuItem item) {
        items.add(item);
        return this;
    }

    public ContextMenu clear() {
        items.clear();
        return this;
    }

    // Open / Close
    /**
     * Open the menu at mouse position (absolute GUI coordinates).
     * Positions and clamps to screen bounds.
     */
    public void open(int mouseX, int mouseY) {
        // Recalculate size
        updateSize();

        ScaledResolution sr = new ScaledResolution(Minecraft.func_71410_x());
        int screenW = sr.func_78326_a();
        int screenH = sr.func_78328_b();

        // Default position: anchored at mouse
        int w = getWidth();
        int h = getHeight();

        // Clamp to screen
        int posX = mouseX;
        int posY = mouseY;
        // Right/bottom overflow is pulled back first, then left/top clamped to 0, so a menu larger
        // than the screen stays pinned at the top-left corner.
        if (posX + w > screenW) posX = screenW - w;
        if (posY + h > screenH) posY = screenH - h;
        if (posX < 0) posX = 0;
        if (posY < 0) posY = 0;

        originalX = posX;
        originalY = posY;

        // Makes the opening click be swallowed if it reaches the menu; see onMouseClicked.
        justOpened = true;
        visible(true);
    }

    /** Hide the menu. */
    public void close() {
        visible(false);
    }

    /** Resize according to text widths and item heights. */
    private void updateSize() {
        int ih = effectiveItemHeight();
        // Starts at minWidth, so menus with short items are never narrower than it.
        int maxTextWidth = minWidth;
        for (MenuItem item : items) {
            if (!item.isSeparator()) {
                int tw = RenderUtil.getScaledTextWidth(item.getText()) + paddingX * 2;
                if (tw > maxTextWidth) maxTextWidth = tw;
            }
        }
        // Separators count separatorHeight, other items the full item height, plus top and bottom
        // padding.
        int totalHeight = paddingY * 2;
        for (MenuItem item : items) {
            totalHeight += item.isSeparator() ? separatorHeight : ih;
        }
        originalWidth = maxTextWidth;
        originalHeight = totalHeight;
    }

    // Rendering
    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        // An empty menu draws nothing but stays visible, so it still captures clicks.
        if (!isVisible() || items.isEmpty()) return;
        // Once drawn, the menu is no longer just opened: the next click reaches its items.
        justOpened = false;

        int sx = getX(), sy = getY(), sw = getWidth(), sh = getHeight();

        // Draw background (or image)
        if (menuImage != null) {
            TextureRenderer.draw(menuImage, sx, sy, sw, sh, menuImageScaleMode,
                    menuImageTint, 1.0f, menuSliceBorder);
        } else {
            RenderUtil.drawRect(sx, sy, sw, sh, menuBackground);
            RenderUtil.drawRectOutline(sx, sy, sw, sh, menuBorder, 1);
        }

        int ih = effectiveItemHeight();
        int currentY = sy + paddingY;
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);

            if (item.isSeparator()) {
                int sepY = currentY + separatorHeight / 2;
                RenderUtil.drawRect(sx + 4, sepY, sw - 8, 1, separatorColor);
                currentY += separatorHeight;
                continue;
            }

            // Hover highlight
            boolean hovered = mouseX >= sx && mouseX < sx + sw
                    && mouseY >= currentY && mouseY < currentY + ih;
            if (hovered && item.isEnabled()) {
                RenderUtil.drawRect(sx + 1, currentY, sw - 2, ih, itemHoverColor);
            }

            int textColor = item.isEnabled() ? itemTextColor : disabledTextColor;
            int textY = currentY + (ih - RenderUtil.getScaledTextHeight()) / 2;
            RenderUtil.drawScaledText(item.getText(), sx + paddingX, textY, textColor);

            currentY += ih;
        }
    }

    // Interaction
    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isVisible()) return false;

        // Ignore the first click after opening (prevents opener from self-closing)
        if (justOpened) {
            // The click that opened the menu can reach it too, before the menu is drawn; consuming
            // it keeps the menu from closing at once.
            justOpened = false;
            return true;
        }

        int sx = getX(), sy = getY(), sw = getWidth(), sh = getHeight();
        if (mouseX < sx || mouseX >= sx + sw || mouseY < sy || mouseY >= sy + sh) {
            // An outside click closes the menu and is consumed, so it does not reach components
            // underneath.
            close();
            return true;
        }

        int ih = effectiveItemHeight();
        int currentY = sy + paddingY;
        for (MenuItem item : items) {
            if (item.isSeparator()) {
                currentY += separatorHeight;
                continue;
            }
            if (mouseY >= currentY && mouseY < currentY + ih) {
                // A disabled item consumes the click but keeps the menu open.
                if (item.isEnabled()) {
                    item.execute();
                    close();
                }
                return true;
            }
            currentY += ih;
        }
        // Clicks on padding or separators are consumed without closing.
        return true;
    }

    // Position / size overrides (to use originalX/Y)
    @Override
    public int getX()      { return (int) originalX; }
    @Override
    public int getY()      { return (int) originalY; }
    @Override
    public int getWidth()  { return (int) originalWidth; }
    @Override
    public int getHeight() { return (int) originalHeight; }

    // Fluent API
    @Override public ContextMenu originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public ContextMenu originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public ContextMenu visible(boolean v) { super.visible(v); return this; }
    @Override public ContextMenu enabled(boolean e) { super.enabled(e); return this; }
    @Override public ContextMenu backgroundColor(int c) { super.backgroundColor(c); return this; }
    @Override public ContextMenu borderColor(int c) { super.borderColor(c); return this; }

    public ContextMenu itemHeight(int h)          { itemHeight = h; return this; }
    public ContextMenu menuBackground(int c)      { menuBackground = c; return this; }
    public ContextMenu menuBorder(int c)          { menuBorder = c; return this; }
    public ContextMenu itemHoverColor(int c)      { itemHoverColor = c; return this; }
    public ContextMenu itemTextColor(int c)       { itemTextColor = c; return this; }
    public ContextMenu disabledTextColor(int c)   { disabledTextColor = c; return this; }
    public ContextMenu separatorColor(int c)      { separatorColor = c; return this; }
    public ContextMenu minWidth(int w)            { minWidth = w; return this; }

    public ContextMenu menuImage(net.minecraft.util.ResourceLocation img)     { menuImage = img; return this; }
    public ContextMenu menuImageScaleMode(ScaleMode mode) { menuImageScaleMode = mode; return this; }
    public ContextMenu menuImageTint(int tint) { menuImageTint = tint; return this; }
    public ContextMenu menuSliceBorder(int border) { menuSliceBorder = border; return this; }
}
