/*
 * Draws one line of text inside a component box with colour, scale, shadow and alignment, clipped
 * to the box width. When the text is wider than the box and scrolling is allowed, hovering starts
 * a marquee. After a one-second hover the text slides left at a fixed speed until its end is
 * visible, pauses, then jumps back and waits again. Each frame, render reads the mouse and passes
 * the current nanosecond time to updateScrollState. It then picks either the clipped, aligned draw
 * or the offset draw inside a scissor box. All timing state is per instance, so each Label
 * animates on its own.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.util.RenderUtil;

import net.minecraft.client.renderer.GlStateManager;

public class Label extends Component {

    public enum Align { LEFT, CENTER, RIGHT }

    private String text;
    /**
     * Opaque white in ARGB; applyOpacity adjusts it at draw time.
     */
    private int color = 0xFFFFFFFF;
    private float scale = 1f;
    private boolean shadow = true;
    private Align alignment = Align.LEFT;
    /**
     * With false, overflowing text is clipped and never scrolls.
     */
    private boolean scrollable = true;

    // ── Hover-scroll state ─────────────────────────────────────────────────────
    private boolean hovered = false;
    private float scrollOffset = 0f;
    /**
     * A value of 0 means no hover is being timed; updateScrollState then treats the next
     * overflowing hover as a fresh entry.
     */
    private long  hoverStartNs = 0;
    private long  scrollStartNs = 0;
    private long  endPauseNs = 0;
    private boolean scrolling = false;
    private boolean endPausing = false;
    private long  lastRenderNs = 0;

    private static final long HOVER_DELAY_MS = 1000;
    /**
     * Screen pixels per second, because scrollOffset is measured against the scaled text width
     * minus the box width.
     */
    private static final float SCROLL_SPEED = 20f;
    private static final long END_PAUSE_MS = 1500;

    // ── Constructeur ──────────────────────────────────────────────────────────

    public Label(String text) {
        this.text = text;
    }

    // ── Rendu ─────────────────────────────────────────────────────────────────

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!this.isVisible() || this.text == null || this.text.isEmpty()) return;

        int sx = this.getX();
        int sy = this.getY();
        int sw = this.getWidth();
        // The height is at least one scaled text line, so the scissor box does not cut glyphs when
        // the label is sized smaller than its text.
        int sh = Math.max(this.getHeight(), RenderUtil.getScaledTextHeight());

        // Intègre le scale global du texte
        float effectiveScale = this.scale * RenderUtil.getTextScale();
        // A combined scale at or below 0.01 draws nothing; this also guards the division of sw by
        // effectiveScale below.
        if (effectiveScale <= 0.01f) return;

        // Detect hover only (no modification of scrollOffset yet)
        boolean wasHovered = hovered;
        // wasHovered keeps the previous frame's value, so updateScrollState can spot the frame the
        // mouse entered.
        hovered = isInsideBounds(mouseX, mouseY);

        // Use getTextWidth, consistent with renderText/RenderUtil.clipToWidth.
        // effectiveScale accounts for scale + global textScale.
        float textPixelW = RenderUtil.getTextWidth(this.text) * effectiveScale;
        // Example: text 200 units wide at effective scale 0.5 covers 100 px; in an 80 px box it
        // overflows, and 20 px becomes the scroll distance.
        boolean overflows = scrollable && sw > 0 && textPixelW > sw;

        long now = System.nanoTime();
        // Update scroll state
        updateScrollState(now, wasHovered, overflows, sw);
        lastRenderNs = now;

        // Scissor and offset drawing begin only once the offset is above zero, so during the hover
        // delay the text is still drawn clipped and aligned.
        boolean doScroll = overflows && scrollOffset > 0f;

        // Scissor: actif uniquement quand défilement en cours
        if (doScroll) {
            RenderUtil.beginScissor(sx, sy, sw, sh);
        }

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(sx, sy, 0);
        GlStateManager.func_179152_a(effectiveScale, effectiveScale, 1f);

        // The box width in unscaled text units, so clipping and alignment match the scaled
        // drawing: 80 px at scale 0.5 gives 160.
        int scaledW = (int)(sw / effectiveScale);

        if (doScroll) {
            // Mode défilement : force alignLeft + décalage par -scrollOffset.
            drawFullTextAtOffset(0, 0, (int)(scrollOffset / effectiveScale));
        } else {
            // Rendu normal, avec alignement
            renderText(0, 0, scaledW);
        }

        GlStateManager.func_179121_F();

        if (doScroll) {
            RenderUtil.endScissor();
        }
    }

    /**
     * Helper pour le mode défilement. Dessine le texte complet décalé de {@code offset} pixels
     * vers la gauche (toujours alignLeft — l'alignement est ignoré pendant le scroll).
     * La position Y est supposée déjà ajustée par la matrix appelante.
     */
    private void drawFullTextAtOffset(int x, int y, int offset) {
        int drawX = x - offset;
        int c = applyOpacity(color);
        if (shadow) RenderUtil.drawTextShadow(text, drawX, y, c);
        else        RenderUtil.drawText(text, drawX, y, c);
    }

    private void renderText(int x, int y, int maxWidth) {
        // Clip texte si la largeur max est déterminée
        String display = maxWidth > 0 ? RenderUtil.clipToWidth(this.text, maxWidth) : this.text;
        if (display.isEmpty()) return;

        int c = applyOpacity(color);
        int tw = RenderUtil.getTextWidth(display);

        switch (alignment) {
            case LEFT:
                if (shadow) RenderUtil.drawTextShadow(display, x, y, c);
                else        RenderUtil.drawText(display, x, y, c);
                break;
            case CENTER:
                // Uses the clipped width: with maxWidth 100 and text width 60, the text starts at
                // x + 20.
                int cx = x + (maxWidth - tw) / 2;
                if (shadow) RenderUtil.drawTextShadow(display, cx, y, c);
                else        RenderUtil.drawText(display, cx, y, c);
                break;
            case RIGHT:
                // Puts the end of the text on the right edge: with maxWidth 100 and width 60 it
                // starts at x + 40.
                int rx = x + maxWidth - tw;
                if (shadow) RenderUtil.drawTextShadow(display, rx, y, c);
                else        RenderUtil.drawText(display, rx, y, c);
                break;
        }
    }

    /**
     * Runs three phases: wait HOVER_DELAY_MS, scroll, then hold for END_PAUSE_MS before starting
     * over. Leaving the box, or the text no longer overflowing, resets every field.
     */
    private void updateScrollState(long now, boolean wasHovered, boolean overflows, int sw) {
        if (hovered && overflows) {
            // Just started hovering
            if (!wasHovered || hoverStartNs == 0) {
                hoverStartNs = now;
                scrolling = false;
                endPausing = false;
                scrollOffset = 0;
                return;
            }

            long hoverMs = (now - hoverStartNs) / 1_000_000L;

            if (!scrolling && !endPausing && hoverMs < HOVER_DELAY_MS) {
                return; // Wait for 1s hover delay
            }

            float effectiveScale = this.scale * RenderUtil.getTextScale();
            // The distance that brings the end of the text to the right edge; it is positive
            // because this branch runs only when the text overflows sw.
            float maxOffset = (RenderUtil.getTextWidth(this.text) * effectiveScale) - sw;

            if (!scrolling && !endPausing) {
                // Start scrolling
                scrolling = true;
                scrollStartNs = now;
            }

            if (scrolling) {
                float dtSec = (now - scrollStartNs) / 1_000_000_000f;
                // Example: with maxOffset 20 and SCROLL_SPEED 20, the end is reached one second
                // after scrolling starts.
                scrollOffset = Math.min(dtSec * SCROLL_SPEED, maxOffset);

                if (scrollOffset >= maxOffset) {
                    scrollOffset = maxOffset;
                    scrolling = false;
                    endPausing = true;
                    endPauseNs = now;
                }
            } else if (endPausing) {
                long pauseMs = (now - endPauseNs) / 1_000_000L;
                if (pauseMs >= END_PAUSE_MS) {
                    // Reset and restart from hover delay
                    scrollOffset = 0;
                    scrolling = false;
                    endPausing = false;
                    // Restarting the hover clock keeps the text at its start for another
                    // HOVER_DELAY_MS before the next pass.
                    hoverStartNs = now;
                }
            }
        } else {
            scrollOffset = 0;
            scrolling = false;
            endPausing = false;
            // Zero forces the entry branch on the next overflowing hover.
            hoverStartNs = 0;
        }
    }

    // ── Setters fluides ───────────────────────────────────────────────────────

    @Override public Label originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public Label originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public Label visible(boolean v) { super.visible(v); return this; }
    @Override public Label enabled(boolean e) { super.enabled(e); return this; }

    public Label text(String text) { this.text = text; return this; }
    public Label color(int color) { this.color = color; return this; }
    /**
     * Not clamped; render skips drawing when the combined scale is 0.01 or less.
     */
    public Label scale(float scale) { this.scale = scale; return this; }
    public Label shadow(boolean shadow) { this.shadow = shadow; return this; }
    public Label align(Align alignment) { this.alignment = alignment; return this; }
    public Label scrollable(boolean scrollable) { this.scrollable = scrollable; return this; }

    // ── Getters ───────────────────────────────────────────────────────────────

    public String getText() { return text; }
    public int getColor() { return color; }
    public float getScale() { return scale; }
    public Align getAlign() { return alignment; }
}
