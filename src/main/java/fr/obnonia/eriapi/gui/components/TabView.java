/*
 * Shows a row of equal-width header tabs above a shared content area, with one tab's container
 * visible at a time. addTab registers a Tab, lays its content out below the header and adds it as
 * a child. selectTab is the single path that changes the selection: it hides every content, shows
 * the chosen one and notifies the callback. render draws the headers, the header border and the
 * content background, then only the selected content inside a scissor clip. Input and updates go
 * to the selected content alone, and header clicks are handled here first.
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

import net.minecraft.util.ResourceLocation;

public class TabView extends ContainerComponent {

    private final List<Tab> tabs = new ArrayList<>();
    /**
     * Stays −1 until the first tab is added. Tabs are never removed here, so afterwards it stays a
     * valid index.
     */
    private int selectedIndex = -1;

    /**
     * Unscaled units: content layout uses it directly, while rendering and hit tests use
     * ScaleManager.scaleH of it.
     */
    private int tabHeight = 40;
    private int tabBgColor = 0xFF353545;
    private int activeTabBgColor = 0xFF1E1E2E;
    private int tabTextColor = 0xFFA0A0B0;
    private int activeTabTextColor = 0xFF00D4FF;
    private int highlightColor = 0xFF00D4FF;
    private int separatorColor = 0xFF505060;
    private int headerBorderColor = 0xFF505060;
    private int contentBgColor = 0xFF1E1E2E;
    private int contentBorderColor = 0xFF505060;
    /**
     * Recomputed on every render from the mouse position. It only changes the background colour of
     * a non-active tab that has no header image.
     */
    private int hoveredTabIndex = -1;
    private int hoverTabBgColor = 0xFF404055;
    private ResourceLocation tabImage;
    private ResourceLocation activeTabImage;
    private ResourceLocation contentImage;
    private ScaleMode tabImageScaleMode = ScaleMode.STRETCH;
    private ScaleMode contentImageScaleMode = ScaleMode.STRETCH;
    private int tabImageTint = 0xFFFFFFFF;
    private int contentImageTint = 0xFFFFFFFF;
    private int contentSliceBorder = 0;

    /**
     * Receives the new index on each change made by selectTab. The first tab becoming active in
     * addTab does not call it.
     */
    private Consumer<Integer> onTabChangeCallback;

    /**
     * Each later tab starts hidden through setActive(false); only the first is shown and selected.
     */
    public TabView addTab(String title, ContainerComponent content) {
        Tab tab = new Tab(title, content);
        tabs.add(tab);
        // Sized from the view's current original size, and laid out again whenever position, size
        // or tab height changes.
        layoutContent(content);
        boolean isFirst = tabs.size() == 1;
        tab.setActive(isFirst);
        if (isFirst) {
            selectedIndex = 0;
        }
        super.add(content);
        return this;
    }

    /**
     * Out-of-range indices are ignored without error. Selecting the current tab does nothing and
     * fires no callback.
     */
    public TabView selected(int index) {
        if (index >= 0 && index < tabs.size()) {
            selectTab(index);
        }
        return this;
    }

    /**
     * Only the first tab with a matching title is selected, and no match leaves the selection
     * unchanged. A null argument matches nothing, while a tab with a null title makes equals
     * throw.
     */
    public TabView selectByTitle(String title) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTitle().equals(title)) {
                selectTab(i);
                break;
            }
        }
        return this;
    }

    /**
     * No range check here; the callers check the index first. Deactivating every tab first keeps
     * only the chosen content visible, even if visibility was changed elsewhere.
     */
    private void selectTab(int index) {
        if (index == selectedIndex) return;
        for (Tab tab : tabs) {
            tab.setActive(false);
        }
        selectedIndex = index;
        tabs.get(index).setActive(true);
        if (onTabChangeCallback != null) {
            onTabChangeCallback.accept(index);
        }
    }

    public int getSelectedIndex() { return selectedIndex; }
    public String getSelectedTitle() {
        return (selectedIndex >= 0 && selectedIndex < tabs.size())
                ? tabs.get(selectedIndex).getTitle() : null;
    }
    public Tab getSelectedTab() {
        return (selectedIndex >= 0 && selectedIndex < tabs.size())
                ? tabs.get(selectedIndex) : null;
    }
    public int getTabCount() { return tabs.size(); }

    /**
     * Falls back to 300 by 200 when the view has no positive original size. Example: with height
     * unset and tab height 40 the content is 300 by 160; with height 30 it is max(0, −10) = 0.
     */
    private void layoutContent(ContainerComponent content) {
        content.originalPos(0, tabHeight);
        content.originalSize(
                originalWidth > 0 ? originalWidth : 300,
                Math.max(0, (originalHeight > 0 ? originalHeight : 200) - tabHeight)
        );
    }

    private void layoutAllContents() {
        for (Tab tab : tabs) {
            layoutContent(tab.getContent());
        }
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        if (tabs.isEmpty()) return;

        int x = getX();
        int y = getY();
        int w = getWidth();
        int h = getHeight();
        int scaledTabH = ScaleManager.scaleH(tabHeight);

        updateHoveredTab(mouseX, mouseY, x, y, w, scaledTabH);

        // Integer split where the last tab takes the remainder, so width 301 with three tabs gives
        // 100, 100 and 101.
        int tabWidth = w / tabs.size();

        for (int i = 0; i < tabs.size(); i++) {
            boolean active = (i == selectedIndex);
            boolean hovered = (i == hoveredTabIndex && !active);
            int tx = x + i * tabWidth;
            int tw = (i == tabs.size() - 1) ? (w - i * tabWidth) : tabWidth;

            // A header image replaces the background colour entirely, including the hover colour,
            // and is skipped at zero opacity.
            ResourceLocation headerImg = active ? activeTabImage : tabImage;
            if (headerImg != null) {
                float eo = getEffectiveOpacity();
                if (eo > 0) {
                    TextureRenderer.draw(headerImg, tx, y, tw, scaledTabH, tabImageScaleMode, tabImageTint, eo, 0);
                }
            } else {
                int bgColor = active ? activeTabBgColor : (hovered ? hoverTabBgColor : tabBgColor);
                RenderUtil.drawRect(tx, y, tw, scaledTabH, bgColor);
            }

            if (i > 0) {
                // The separator sits at each tab's left edge except the first, inset 2 pixels from
                // top and bottom.
                RenderUtil.drawRect(tx, y + 2, 1, scaledTabH - 4, separatorColor);
            }

            if (active) {
                RenderUtil.drawRect(tx, y, tw, 2, highlightColor);
            }

            String title = tabs.get(i).getTitle();
            int textColor = active ? activeTabTextColor : tabTextColor;
            // Centres the title vertically within the scaled header height.
            int textY = y + (scaledTabH - RenderUtil.getScaledTextHeight()) / 2;
            RenderUtil.drawScaledCenteredText(title, tx, textY, tw, textColor);
        }

        RenderUtil.drawRect(x, y + scaledTabH, w, 1, headerBorderColor);

        // The content area starts below the 1-pixel header border line.
        int contentY = y + scaledTabH + 1;
        int contentH = h - scaledTabH - 1;

        if (contentImage != null) {
            float eo = getEffectiveOpacity();
            if (eo > 0) {
                TextureRenderer.draw(contentImage, x, contentY, w, contentH,
                        contentImageScaleMode, contentImageTint, eo, contentSliceBorder);
            }
        } else if (Colors.alpha(contentBgColor) > 0) {
            RenderUtil.drawRect(x, contentY, w, contentH, contentBgColor);
        }

        if (Colors.alpha(contentBorderColor) > 0) {
            RenderUtil.drawRectOutline(x, contentY, w, contentH, contentBorderColor, 1);
        }

        if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
            ContainerComponent content = tabs.get(selectedIndex).getContent();
            if (content.isVisible()) {
                // The scissor clips the selected content to the content area. No other tab's
                // content is rendered here.
                RenderUtil.beginScissor(x, contentY, w, contentH);
                content.render(mouseX, mouseY, partialTicks);
                RenderUtil.endScissor();
            }
        }
    }

    private void updateHoveredTab(int mouseX, int mouseY, int x, int y, int w, int scaledTabH) {
        hoveredTabIndex = -1;
        if (mouseY < y || mouseY >= y + scaledTabH) return;
        if (mouseX < x || mouseX >= x + w) return;
        int tabWidth = w / tabs.size();
        // The same integer split as rendering. A mouse in the last tab's remainder pixels belongs
        // to the last tab, as drawn. Fewer pixels than tabs makes tabWidth 0 and this division
        // throws.
        int index = Math.min(tabs.size() - 1, (mouseX - x) / tabWidth);
        if (index >= 0 && index < tabs.size()) {
            hoveredTabIndex = index;
        }
    }

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isEnabled() || !isVisible()) return false;
        if (tabs.isEmpty()) return false;

        int x = getX();
        int y = getY();
        int w = getWidth();
        int scaledTabH = ScaleManager.scaleH(tabHeight);

        // Any button inside the header strip is consumed, but only the left button (0) changes the
        // tab.
        if (mouseY >= y && mouseY < y + scaledTabH && mouseX >= x && mouseX < x + w) {
            if (mouseButton == 0) {
                int tabWidth = w / tabs.size();
                // The last tab's remainder pixels select the last tab, as drawn.
                int index = Math.min(tabs.size() - 1, (mouseX - x) / tabWidth);
                if (index >= 0 && index < tabs.size()) {
                    selectTab(index);
                }
            }
            return true;
        }

        // Clicks outside the header go only to the selected content, and only when it is enabled
        // and visible.
        if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
            ContainerComponent content = tabs.get(selectedIndex).getContent();
            if (content.isEnabled() && content.isVisible()) {
                if (content.onMouseClicked(mouseX, mouseY, mouseButton)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY, int state) {
        // Release, key and update forwarding check neither visibility nor enabled state here,
        // unlike clicks and scrolls.
        if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
            tabs.get(selectedIndex).getContent().onMouseReleased(mouseX, mouseY, state);
        }
    }

    @Override
    public boolean onKeyTyped(char typedChar, int keyCode) {
        if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
            return tabs.get(selectedIndex).getContent().onKeyTyped(typedChar, keyCode);
        }
        return false;
    }

    @Override
    public boolean onMouseScrolled(int mouseX, int mouseY, int delta) {
        if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
            ContainerComponent content = tabs.get(selectedIndex).getContent();
            if (content.isVisible() && content.isEnabled()) {
                return content.onMouseScrolled(mouseX, mouseY, delta);
            }
        }
        return false;
    }

    @Override
    public void update() {
        if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
            tabs.get(selectedIndex).getContent().update();
        }
    }

    /**
     * Changing position or size lays out every tab content again from the current original size
     * and tab height.
     */
    @Override
    public TabView originalPos(int x, int y) {
        super.originalPos(x, y);
        layoutAllContents();
        return this;
    }

    @Override
    public TabView originalSize(int w, int h) {
        super.originalSize(w, h);
        layoutAllContents();
        return this;
    }

    @Override
    public TabView visible(boolean v) {
        super.visible(v);
        return this;
    }

    @Override
    public TabView enabled(boolean e) {
        super.enabled(e);
        return this;
    }

    /**
     * Content is laid out again at once, while the header itself is scaled at render time.
     */
    public TabView tabHeight(int h) {
        this.tabHeight = h;
        layoutAllContents();
        return this;
    }

    public TabView tabBgColor(int c) { this.tabBgColor = c; return this; }
    public TabView activeTabBgColor(int c) { this.activeTabBgColor = c; return this; }
    public TabView tabTextColor(int c) { this.tabTextColor = c; return this; }
    public TabView activeTabTextColor(int c) { this.activeTabTextColor = c; return this; }
    public TabView highlightColor(int c) { this.highlightColor = c; return this; }
    public TabView separatorColor(int c) { this.separatorColor = c; return this; }
    public TabView headerBorderColor(int c) { this.headerBorderColor = c; return this; }
    public TabView hoverTabBgColor(int c) { this.hoverTabBgColor = c; return this; }
    public TabView contentBgColor(int c) { this.contentBgColor = c; return this; }
    public TabView contentBorderColor(int c) { this.contentBorderColor = c; return this; }

    public TabView tabImage(ResourceLocation img) { this.tabImage = img; return this; }
    public TabView activeTabImage(ResourceLocation img) { this.activeTabImage = img; return this; }
    public TabView contentImage(ResourceLocation img) { this.contentImage = img; return this; }
    public TabView tabImageScaleMode(ScaleMode mode) { this.tabImageScaleMode = mode; return this; }
    public TabView contentImageScaleMode(ScaleMode mode) { this.contentImageScaleMode = mode; return this; }
    public TabView tabImageTint(int tint) { this.tabImageTint = tint; return this; }
    public TabView contentImageTint(int tint) { this.contentImageTint = tint; return this; }
    public TabView contentSliceBorder(int border) { this.contentSliceBorder = border; return this; }

    /**
     * Replaces any earlier callback; null turns notification off.
     */
    public TabView onTabChange(Consumer<Integer> callback) { this.onTabChangeCallback = callback; return this; }
}
