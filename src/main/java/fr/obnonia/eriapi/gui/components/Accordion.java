package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.anim.Animation;
import fr.obnonia.eriapi.gui.anim.AnimationManager;
import fr.obnonia.eriapi.gui.anim.Easing;
import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Accordion component — collapsible sections container.
 * <p>
 * <h2>Features</h2>
 * <ul>
 *   <li>Multiple sections, each with a header and a content container</li>
 *   <li>Smooth expand/collapse animation (grows/shrinks height)</li>
 *   <li>Optional "single mode": only one section open at a time (like an exclusive FAQ)</li>
 *   <li>Each section has its own content container — build your panel components inside</li>
 * </ul>
 *
 * <h2>Integration</h2>
 * <p>Each section's content container has the accordion set as its parent via
 * {@link fr.obnonia.eriapi.gui.core.Component#setParent(fr.obnonia.eriapi.gui.core.Component)},
 * so its children resolve their screen coordinates through the parent chain
 * (via {@code getX/getY/getWidth/getHeight}).</p>
 *
 * <h2>Usage</h2>
 * <pre>
 * Accordion acc = new Accordion(20, 50, 300)
 *         .singleMode(true)
 *         .addSection("Hotbar", section -&gt; {
 *             // add components with coordinates relative to (0, 0)
 *         })
 *         .addSection("Pet", section -&gt; {
 *             // add components with coordinates relative to (0, 0)
 *         });
 * </pre>
 *
 */
public class Accordion extends ContainerComponent {

    // ──────────────────────────────────────────────────────────────────────────
    //  State
    // ──────────────────────────────────────────────────────────────────────────

    private boolean singleMode  = false;
    private int     headerHeight = 36;
    private int     headerBgColor = 0xFF2A2A3E;
    private int     headerHoverColor = 0xFF353550;
    private int     headerTextColor = 0xFFFFFFFF;
    private int     arrowColor      = 0xFF00DDFF;
    private int     separatorColor  = 0xFF404060;

    // Animation duration in ticks (higher = slower)
    private static final int ANIM_TICKS = 10;

    // ──────────────────────────────────────────────────────────────────────────
    //  Inner section descriptor
    // ──────────────────────────────────────────────────────────────────────────

    private class Section {
        final String       title;
        final ContainerComponent content;
        int targetContentHeight = 120;
        int currentContentHeight = 0;
        boolean expanded = false;

        // Animation
        Animation currentAnim;

        // Y positions computed during layout (relative to accordion)
        int headerY;
        int contentY;  // = headerY + headerHeight

        Section(String title, int width) {
            this.title   = title;
            this.content = new ContainerComponent()
                    .originalPos(0, 0)
                    .originalSize(width, 0)
                    .backgroundColor(0xFF1E1E2E);
            // Register the accordion as parent so the content resolves its
            // coordinates through the parent chain (getX/getY).
            content.setParent(Accordion.this);
        }

        void setExpanded(boolean open) {
            expanded = open;

            // A section with no children keeps its previous target, which starts at 120, so an
            // empty section still opens to a visible height.
            if (open && content.getChildren().size() > 0) {
                // Compute natural height from content
                int maxH = 0;
                for (Component c : content.getChildren()) {
                    // Height is measured from the children's original (unscaled) coordinates, so
                    // it stays in the same base units as headerY and contentY.
                    int bottom = (int)(c.getOriginalY() + c.getOriginalHeight());
                    if (bottom > maxH) maxH = bottom;
                }
                // Eight base pixels of bottom padding are added. A child ending at y=90 gives a
                // target of 98. If every child ends at or above 0, the default of 120 is used.
                targetContentHeight = maxH > 0 ? maxH + 8 : 120;
            }

            // The animation starts from the current height rather than 0 or the target. A toggle
            // in mid-animation therefore reverses smoothly from wherever it is.
            int from = currentContentHeight;
            int to   = open ? targetContentHeight : 0;
            // Stopping the previous animation keeps two onUpdate callbacks from fighting over
            // currentContentHeight.
            if (currentAnim != null) currentAnim.stop();
            currentAnim = Animation.create(from, to, ANIM_TICKS)
                    .easing(Easing.EASE_OUT)
                    .onUpdate(new Animation.FloatConsumer() {
                        @Override public void accept(float v) {
                            // The height is truncated to an int on every frame, and the layout is
                            // rebuilt so that later sections shift down or up with it.
                            currentContentHeight = (int) v;
                            rebuildLayout();
                        }
                    });
            AnimationManager.getInstance().play(currentAnim);
        }
    }

    private final List<Section> sections = new ArrayList<Section>();

    // ──────────────────────────────────────────────────────────────────────────
    //  Constructor
    // ──────────────────────────────────────────────────────────────────────────

    public Accordion(int x, int y, int width) {
        this.originalX = x;
        this.originalY = y;
        this.originalWidth = width;
        // Height grows automatically — started at 0, rebuilt each section add/toggle
        this.originalHeight = 0;
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Builder API
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Add a section. The {@code builder} consumer receives the section's internal
     * {@link ContainerComponent} where you can add rows, labels, buttons…
     * Use relative coordinates starting from (0, 0) inside the section.
     */
    public Accordion addSection(String title, Consumer<ContainerComponent> builder) {
        Section section = new Section(title, (int) originalWidth);
        builder.accept(section.content);
        sections.add(section);
        // The layout is rebuilt before the content is added to the accordion, so the container
        // already has its final position and size when it is registered.
        rebuildLayout();
        // Register the section content as a direct child of the accordion
        super.add(section.content);
        return this;
    }

    /** Expand all sections at once. */
    public Accordion expandAll() {
        for (Section s : sections) {
            if (!s.expanded) s.setExpanded(true);
        }
        return this;
    }

    /** Collapse all sections. */
    public Accordion collapseAll() {
        for (Section s : sections) {
            if (s.expanded) s.setExpanded(false);
        }
        return this;
    }

    public Accordion singleMode(boolean singleMode) { this.singleMode = singleMode; return this; }

    // ──────────────────────────────────────────────────────────────────────────
    //  Layout rebuild
    // ──────────────────────────────────────────────────────────────────────────

    private void rebuildLayout() {
        // Sections are stacked in base units: header, then the animated content height, then a 2
        // px gap. With a 36 px header and every section closed, section n's header sits at y =
        // 38n.
        int currentY = 0;
        for (Section s : sections) {
            s.headerY  = currentY;
            currentY  += headerHeight;
            s.contentY = currentY;
            // Position the ContainerComponent so its children render at the correct
            // offset. Children's own Y coords remain relative to the section's origin.
            s.content.originalPos(0, currentY);
            s.content.originalSize(originalWidth, (float) s.currentContentHeight);
            currentY  += s.currentContentHeight;
            currentY  += 2; // 2px separator between sections
        }
        // The accordion's own height is always the sum of this stack, so it grows and shrinks with
        // every animation frame.
        originalHeight = currentY;
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Render
    // ──────────────────────────────────────────────────────────────────────────

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        float eo = getEffectiveOpacity();
        if (eo <= 0f) return;

        int sx = getX();
        int sy = getY();
        int sw = getWidth();

        for (Section s : sections) {
            int hx = sx;
            // headerY and contentY are stored in base units. They are scaled here at draw time and
            // not during layout.
            int hy = sy + ScaleManager.scaleH(s.headerY);
            int hw = sw;
            int hh = ScaleManager.scaleH(headerHeight);

            // ── Header ───────────────────────────────────────────────────────
            boolean hovered = mouseX >= hx && mouseX < hx + hw
                    && mouseY >= hy && mouseY < hy + hh;

            int hBg = applyOpacity(hovered ? headerHoverColor : headerBgColor);
            RenderUtil.drawRect(hx, hy, hw, hh, hBg);
            // The separator is a 1 px line drawn over the bottom row of the header, inside its
            // height.
            RenderUtil.drawRect(hx, hy + hh - 1, hw, 1, applyOpacity(separatorColor));

            // Title
            int textY = hy + (hh - RenderUtil.getScaledTextHeight()) / 2;
            int padding = ScaleManager.scaleW(12);
            RenderUtil.drawScaledText(s.title, hx + padding, textY, applyOpacity(headerTextColor));

            // Arrow
            int arrowX = hx + hw - padding - ScaleManager.scaleW(10);
            int arrowY = hy + hh / 2;
            drawArrow(arrowX, arrowY, s.expanded, applyOpacity(arrowColor));

            // ── Content area (animated height clip) ───────────────────────────
            if (s.currentContentHeight > 0) {
                int cx = sx;
                int cy = sy + ScaleManager.scaleH(s.contentY);
                int cw = sw;
                int ch = ScaleManager.scaleH(s.currentContentHeight);

                // The scissor clips content to the height animated so far, so children below it
                // stay hidden while the section grows.
                RenderUtil.beginScissor(cx, cy, cw, ch);

                // Keep the content's position and size in sync with the current layout
                s.content.originalPos(0, s.contentY);
                s.content.originalSize(originalWidth, (float) s.currentContentHeight);
                s.content.render(mouseX, mouseY, partialTicks);

                RenderUtil.endScissor();
            }
        }
    }

    private static void drawArrow(int cx, int cy, boolean expanded, int color) {
        // Simple filled triangle
        int half = ScaleManager.scaleW(4);
        int h = ScaleManager.scaleH(3);
        if (expanded) {
            // Pointing up
            RenderUtil.drawTriangle(cx, cy + h, cx + half, cy - h, cx + half * 2, cy + h, color);
        } else {
            // Pointing down
            RenderUtil.drawTriangle(cx, cy - h, cx + half, cy + h, cx + half * 2, cy - h, color);
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Input delegation
    // ──────────────────────────────────────────────────────────────────────────

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isEnabled() || !isVisible()) return false;
        int sx = getX();
        int sy = getY();
        int sw = getWidth();

        for (Section s : sections) {
            int hy = sy + ScaleManager.scaleH(s.headerY);
            int hh = ScaleManager.scaleH(headerHeight);

            // Header toggle
            if (mouseX >= sx && mouseX < sx + sw && mouseY >= hy && mouseY < hy + hh) {
                if (mouseButton == 0) {
                    toggle(s);
                    return true;
                }
            }

            // Delegate to content if expanded
            if (s.expanded && s.currentContentHeight > 0) {
                if (s.content.isEnabled() && s.content.isVisible()) {
                    if (s.content.onMouseClicked(mouseX, mouseY, mouseButton)) return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY, int state) {
        // Releases go to every section, collapsed or not, so a drag that began in a section that
        // has since collapsed still ends.
        for (Section s : sections) s.content.onMouseReleased(mouseX, mouseY, state);
    }

    @Override
    public boolean onKeyTyped(char typedChar, int keyCode) {
        for (Section s : sections) {
            if (s.expanded && s.content.onKeyTyped(typedChar, keyCode)) return true;
        }
        return false;
    }

    @Override
    public boolean onMouseScrolled(int mouseX, int mouseY, int delta) {
        for (Section s : sections) {
            if (s.expanded && s.content.isVisible() && s.content.isEnabled()) {
                if (s.content.onMouseScrolled(mouseX, mouseY, delta)) return true;
            }
        }
        return false;
    }

    @Override
    public void update() {
        for (Section s : sections) {
            if (s.expanded) s.content.update();
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Internal
    // ──────────────────────────────────────────────────────────────────────────

    private void toggle(Section target) {
        boolean willOpen = !target.expanded;
        // In single mode, the other sections are closed first and only when opening. Closing a
        // section never opens another.
        if (singleMode && willOpen) {
            for (Section s : sections) {
                if (s != target && s.expanded) s.setExpanded(false);
            }
        }
        target.setExpanded(willOpen);
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  Fluent setters (override for correct return type)
    // ──────────────────────────────────────────────────────────────────────────

    @Override public Accordion originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public Accordion originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public Accordion visible(boolean v) { super.visible(v); return this; }
    @Override public Accordion enabled(boolean e) { super.enabled(e); return this; }

    /**
     * Changing the header height moves every section, so the layout has to be rebuilt right away.
     */
    public Accordion headerHeight(int h)         { this.headerHeight = h;        rebuildLayout(); return this; }
    public Accordion headerBgColor(int c)        { this.headerBgColor = c;       return this; }
    public Accordion headerHoverColor(int c)     { this.headerHoverColor = c;    return this; }
    public Accordion headerTextColor(int c)      { this.headerTextColor = c;     return this; }
    public Accordion arrowColor(int c)           { this.arrowColor = c;          return this; }
    public Accordion separatorColor(int c)       { this.separatorColor = c;      return this; }

    public boolean isSingleMode()                { return singleMode; }
    public int     getSectionCount()             { return sections.size(); }
}
