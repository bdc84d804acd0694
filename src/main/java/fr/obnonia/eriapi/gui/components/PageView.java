package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.anim.Animation;
import fr.obnonia.eriapi.gui.anim.AnimationManager;
import fr.obnonia.eriapi.gui.anim.Easing;
import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;

/**
 * Sliding page transition container.
 *
 * <pre>{@code
 * PageView pv = new PageView()
 *     .originalPos(0, 0)
 *     .originalSize(480, 270)
 *     .transitionDuration(10)
 *     .transitionEasing(Easing.EASE_OUT_CUBIC)
 *     .slideDistance(50);
 *
 * pv.setContent(menuScreen);             // initial page (instant)
 * pv.switchTo(characterScreen);          // triggers 10-tick slide transition
 * }</pre>
 *
 * <h3>Transition mechanics</h3>
 * <ul>
 *   <li>Outgoing page: slides up by {@code slideDistance} px + fades to 0</li>
 *   <li>Incoming page: starts {@code slideDistance} px below, slides up to 0 + fades to 1</li>
 *   <li>Uses animOffsetY / opacity on ContainerComponent</li>
 * </ul>
 */
public class PageView extends ContainerComponent {

    /**
     * Transition length in animation ticks; the builder clamps it to at least 1 so the animations
     * always have a nonzero duration.
     */
    private int transitionTicks = 10;
    private Easing transitionEasing = Easing.EASE_OUT_CUBIC;
    /**
     * Slide distance in design pixels, converted to screen pixels through ScaleManager.scaleY each
     * time a switch starts.
     */
    private int slideDesignPx = 50;

    /**
     * Owns at most one settled page; during a transition it still holds the outgoing page until
     * finishTransition promotes incomingContent.
     */
    private ContainerComponent currentContent;
    private ContainerComponent incomingContent;

    private Animation outAnim;
    private Animation inAnim;

    /**
     * True from switchTo until finishTransition or stopTransition; a second switchTo while set
     * first snaps the running transition to its end.
     */
    private boolean transitioning = false;

    // ── Builder ──────────────────────────────────────────────────────────────

    public PageView transitionDuration(int ticks) {
        // Zero or negative durations become 1 tick, so a switch always animates over at least one
        // tick.
        this.transitionTicks = Math.max(1, ticks);
        return this;
    }

    public PageView transitionEasing(Easing easing) {
        this.transitionEasing = easing;
        return this;
    }

    public PageView slideDistance(int designPx) {
        // Clamped to at least 1 design pixel, so the incoming page always starts below its resting
        // position.
        this.slideDesignPx = Math.max(1, designPx);
        return this;
    }

    // ── Standard builder overrides ───────────────────────────────────────────

    @Override
    public PageView originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override
    public PageView originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override
    public PageView visible(boolean v) { super.visible(v); return this; }
    @Override
    public PageView backgroundColor(int c) { super.backgroundColor(c); return this; }

    // ── Content management ───────────────────────────────────────────────────

    /**
     * Set the initial page (no transition). Removes any existing content.
     */
    public void setContent(ContainerComponent content) {
        // Cancels both animations first so their completion callbacks cannot later remove or
        // promote pages after the content has been replaced.
        stopTransition();

        // Remove old content
        if (currentContent != null) {
            super.remove(currentContent);
        }
        // A page that was still sliding in is discarded rather than promoted, because setContent
        // is meant to be instant.
        if (incomingContent != null) {
            super.remove(incomingContent);
            incomingContent = null;
        }

        currentContent = content;
        if (content != null) {
            // Every page is forced to fill this view at its local origin, regardless of the
            // position or size it was built with.
            content.originalPos(0, 0).originalSize(originalWidth, originalHeight);
            content.setAnimOffsetY(0);
            content.setOpacity(1f);
            super.add(content);
        }
    }

    /**
     * Trigger a slide transition to a new page.
     * The current content slides up and fades out; the new content slides up from below and fades in.
     */
    public void switchTo(ContainerComponent newContent) {
        // A null target is ignored; use setContent(null) to clear the view.
        if (newContent == null) return;

        // If already transitioning, finish immediately
        if (transitioning) {
            // Snaps the previous transition to its end state, so the page that was sliding in
            // becomes currentContent and is the one animated out below.
            finishTransition();
        }

        transitioning = true;
        // Captured once so both callbacks use the same pixel distance even if the scale changes
        // mid-transition.
        float slidePx = ScaleManager.scaleY(slideDesignPx);

        // Animate outgoing content
        ContainerComponent outgoing = currentContent;
        if (outgoing != null) {
            outgoing.setAnimOffsetY(0f);
            outgoing.setOpacity(1f);

            // The outgoing page always uses EASE_IN, while transitionEasing applies only to the
            // incoming page. Example: v = 0.5 with slidePx 50 gives offset -25 and opacity 0.5.
            outAnim = Animation.create(0f, 1f, transitionTicks)
                    .easing(Easing.EASE_IN)
                    .onUpdate(new Animation.FloatConsumer() {
                        @Override
                        public void accept(float v) {
                            outgoing.setAnimOffsetY(-v * slidePx);
                            outgoing.setOpacity(1f - v);
                        }
                    })
                    .onComplete(new Runnable() {
                        @Override
                        public void run() {
                            // Removes only the captured page, so a later switch cannot make this
                            // callback remove the wrong page.
                            PageView.super.remove(outgoing);
                        }
                    });
            AnimationManager.getInstance().play(outAnim);
        }

        // Animate incoming content
        newContent.originalPos(0, 0).originalSize(originalWidth, originalHeight);
        // Starts one slide distance below and invisible; at v = 0.5 with slidePx 50 the offset is
        // 25.
        newContent.setAnimOffsetY(slidePx);
        newContent.setOpacity(0f);
        incomingContent = newContent;
        super.add(newContent);

        inAnim = Animation.create(0f, 1f, transitionTicks)
                .easing(transitionEasing)
                .onUpdate(new Animation.FloatConsumer() {
                    @Override
                    public void accept(float v) {
                        newContent.setAnimOffsetY(slidePx * (1f - v));
                        newContent.setOpacity(v);
                    }
                })
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        // Promotion happens when the incoming animation completes;
                        // finishTransition also stops outAnim in case it is still running.
                        finishTransition();
                    }
                });
        AnimationManager.getInstance().play(inAnim);
    }

    /**
     * Whether a page transition is currently in progress.
     */
    public boolean isTransitioning() { return transitioning; }

    /**
     * Get the current content (the outgoing page while a transition is running).
     */
    public ContainerComponent getCurrentContent() { return currentContent; }

    /**
     * Cancels the animations without promoting incomingContent; the caller is responsible for
     * removing or keeping the pages.
     */
    private void stopTransition() {
        if (outAnim != null) { outAnim.stop(); outAnim = null; }
        if (inAnim != null) { inAnim.stop(); inAnim = null; }
        transitioning = false;
    }

    private void finishTransition() {
        if (outAnim != null) { outAnim.stop(); outAnim = null; }
        if (inAnim != null) { inAnim.stop(); inAnim = null; }

        // Remove old content
        if (currentContent != null) {
            // Removes the outgoing page even if outAnim was stopped before its own completion
            // callback could remove it.
            super.remove(currentContent);
        }

        // Promote incoming to current
        currentContent = incomingContent;
        incomingContent = null;
        transitioning = false;

        if (currentContent != null) {
            // Resets the animated offset and opacity so a transition cut short still leaves the
            // page fully placed and opaque.
            currentContent.setAnimOffsetY(0f);
            currentContent.setOpacity(1f);
        }
    }
}
