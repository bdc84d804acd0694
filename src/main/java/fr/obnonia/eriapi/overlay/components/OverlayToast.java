/*
 * Queues toast notifications and draws up to three at a time as sliding, fading cards inside an
 * overlay mod. Callers use show(), which registers the overlay once on first use and adds an entry
 * to a pending queue. The overlay's root holds a ToastRenderer whose render call runs renderToasts
 * each frame. That pass drops expired toasts, moves queued ones into free slots and restarts their
 * clocks, then draws each active toast stacked downward. Timing is measured with System.nanoTime
 * against durations given in 50 ms ticks.
 */
package fr.obnonia.eriapi.overlay.components;

import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.overlay.OverlayMod;
import fr.obnonia.eriapi.overlay.OverlayModManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

/**
 * Toast notification popup using ERI-GUI.
 */
public final class OverlayToast {

    private OverlayToast() {}

    // ---- Types ----

    public enum ToastType {
        /**
         * Each accent has an alpha byte of FF, so applyAlpha scales from fully opaque.
         */
        SUCCESS(0xFF2ECC71),
        ERROR(0xFFE74C3C),
        INFO(0xFF00E5FF),
        WARNING(0xFFE67E22);

        private final int accentColor;

        ToastType(int accentColor) {
            this.accentColor = accentColor;
        }

        public int getAccentColor() { return accentColor; }
    }

    // ---- Constants ----

    private static final int MAX_VISIBLE    = 3;
    private static final int DEFAULT_DURATION = 80; // 4 seconds at 50ms/tick
    private static final int TOAST_W   = 380;
    private static final int TOAST_H   = 70;
    private static final int MARGIN    = 16;
    private static final int GAP       = 8;
    private static final int STRIP_W   = 6;
    private static final int CORNER    = 8;

    // ---- Entry class ----

    private static final class ToastEntry {
        final String title;
        final String message;
        final ToastType type;
        /**
         * Total lifetime, including the enter and exit animations.
         */
        final long durationNano;
        /**
         * Reset when the toast leaves the pending queue; every animation offset is measured from
         * it.
         */
        long spawnTimeNano;
        /**
         * An override of 0 (transparent black) cannot be requested, because 0 means no override.
         */
        int overrideAccentColor = 0; // 0 = use type.accentColor

        static final float ENTER_MS = 300f;
        static final float EXIT_MS  = 400f;
        static final float FADE_IN_MS  = 200f;
        static final float FADE_OUT_MS = 300f;

        ToastEntry(String title, String message, ToastType type, int durationTicks) {
            this.title = title != null ? title : "";
            this.message = message != null ? message : "";
            this.type = type;
            // The tick count is multiplied as a long; 80 ticks gives 4,000,000,000 ns, which is
            // beyond the int range.
            this.durationNano = durationTicks * 50_000_000L; // 50ms per tick
            this.spawnTimeNano = System.nanoTime();
        }

        int getAccentColor() {
            return overrideAccentColor != 0 ? overrideAccentColor : type.accentColor;
        }

        boolean isFinished() {
            return (System.nanoTime() - spawnTimeNano) >= durationNano;
        }

        /**
         * With the default 4000 ms, exitStart is 3600 and maxSlide is 396. At 150 ms, t=0.5 eases
         * to 0.75, giving an offset of 99. At 3800 ms, t=0.5 squares to 0.25, also giving 99. If
         * the duration is under 700 ms the two windows overlap, and the enter branch wins because
         * it is tested first.
         */
        float getSlideOffset() {
            long elapsed = System.nanoTime() - spawnTimeNano;
            float elapsedMs = elapsed / 1_000_000f;
            float totalMs = durationNano / 1_000_000f;

            float exitStart = totalMs - EXIT_MS;
            float maxSlide = TOAST_W + MARGIN;

            if (elapsedMs < ENTER_MS) {
                // Ease-out quad
                float t = elapsedMs / ENTER_MS;
                t = 1f - (1f - t) * (1f - t);
                return maxSlide * (1f - t);
            }
            if (elapsedMs > exitStart) {
                // Ease-in quad
                float t = (elapsedMs - exitStart) / EXIT_MS;
                t = t * t;
                return maxSlide * t;
            }
            return 0f;
        }

        /**
         * Fades in linearly over 200 ms and out over the last 300 ms. At 100 ms the opacity is
         * 0.5, and at 3850 of 4000 ms it is also 0.5. The fade-in branch is tested first, so it
         * wins when the duration is very short.
         */
        float getOpacity() {
            long elapsed = System.nanoTime() - spawnTimeNano;
            float elapsedMs = elapsed / 1_000_000f;
            float totalMs = durationNano / 1_000_000f;
            float exitStart = totalMs - FADE_OUT_MS;

            if (elapsedMs < FADE_IN_MS) {
                return elapsedMs / FADE_IN_MS;
            }
            if (elapsedMs > exitStart) {
                float t = (elapsedMs - exitStart) / FADE_OUT_MS;
                return Math.max(0f, 1f - t);
            }
            return 1f;
        }
    }

    // ---- Overlay mod ----

    private static final class ToastOverlayMod extends OverlayMod {
        ToastOverlayMod() {
            super("eriapi:toasts", "Toasts", 400, 400);
            setDefaultPosition(0.75f, 0.02f);
            setCategory("Interface");
            setDescription("Toast notification overlay");
        }

        @Override
        protected void buildOverlay() {
            // Attaches the renderer that draws every toast to this mod's root.
            OverlayToast.addToastRenderer(getRoot());
        }

        /**
         * Animation follows the wall clock inside render, so nothing happens per tick.
         */
        @Override
        protected void onTick() {}
    }

    // ---- State ----

    private static final Queue<ToastEntry> pending = new ArrayDeque<>();
    /**
     * Order is display order, top to bottom; renderToasts keeps it at MAX_VISIBLE or fewer.
     */
    private static final List<ToastEntry> active = new ArrayList<>();
    private static boolean initialized = false;

    // ---- Init ----

    public static void init() {
        // Repeat calls return here, so the mod is registered at most once.
        if (initialized) return;
        initialized = true;
        OverlayModManager.getInstance().register(new ToastOverlayMod());
    }

    // ---- Public API ----

    public static void show(String title, String message, ToastType type) {
        show(title, message, type, DEFAULT_DURATION);
    }

    public static void show(String title, String message, ToastType type, int durationTicks) {
        // Lazy init lets callers skip calling init themselves.
        if (!initialized) init();
        // Durations below 1 are raised to 1 tick. The toast waits here until the next render pass.
        pending.offer(new ToastEntry(title, message, type, Math.max(1, durationTicks)));
    }

    /**
     * Show a toast with a custom ARGB accent color.
     */
    public static void show(String title, String message, int accentColor, int durationTicks) {
        if (!initialized) init();
        // Use the type whose accent matches, otherwise INFO; the custom accent overrides it
        ToastType type = ToastType.INFO;
        // The matching type is kept only as a fallback; getAccentColor returns the override unless
        // it is 0.
        for (ToastType t : ToastType.values()) {
            if (t.accentColor == accentColor) { type = t; break; }
        }
        ToastEntry entry = new ToastEntry(title, message != null ? message : "", type, Math.max(1, durationTicks));
        // If accentColor is 0 and matches no type, the override is ignored and INFO's accent is
        // shown.
        entry.overrideAccentColor = accentColor;
        pending.offer(entry);
    }

    // ---- Renderer ----

    static final class ToastRenderer extends ContainerComponent {
        ToastRenderer() { originalPos(0, 0); originalSize(400, 400); }

        @Override
        public void update() {}

        @Override
        public void render(int mouseX, int mouseY, float partialTicks) {
            // List maintenance and drawing both happen here, once per render frame.
            OverlayToast.renderToasts();
        }
    }

    static void addToastRenderer(ContainerComponent root) {
        root.add(new ToastRenderer());
    }

    private static void renderToasts() {
        // Update list
        Iterator<ToastEntry> it = active.iterator();
        while (it.hasNext()) {
            // Finished toasts are removed before refilling, so freed slots are filled in the same
            // frame.
            if (it.next().isFinished()) it.remove();
        }

        // Fill up from pending queue
        while (active.size() < MAX_VISIBLE && !pending.isEmpty()) {
            // Toasts are taken in FIFO order.
            ToastEntry next = pending.poll();
            // Its time starts when it shows, not while it waits in the queue.
            next.spawnTimeNano = System.nanoTime();
            active.add(next);
        }

        if (active.isEmpty()) return;

        // Unscaled offset from the top; each slot is TOAST_H + GAP = 78 units, so the third toast
        // sits at 156.
        int y = 0;

        for (int i = 0; i < active.size(); i++) {
            ToastEntry e = active.get(i);
            float opacity = e.getOpacity();
            // A fully faded toast still keeps its slot, so the toasts below it don't jump.
            if (opacity <= 0f) {
                y += TOAST_H + GAP;
                continue;
            }

            // The cast drops the fractional part of the slide offset.
            int dx = (int) e.getSlideOffset();

            renderSingleToast(e, dx, y, opacity);

            y += TOAST_H + GAP;
        }
    }

    private static void renderSingleToast(ToastEntry e, int dx, int dy, float opacity) {
        // Scale coordinates
        int sx = ScaleManager.scaleX(dx);
        int sy = ScaleManager.scaleY(dy);
        int sw = ScaleManager.scaleW(TOAST_W);
        int sh = ScaleManager.scaleH(TOAST_H);
        // The strip is at least 1 pixel wide even at small scales.
        int stripW = Math.max(1, ScaleManager.scaleW(STRIP_W));
        // The smaller scale factor is used so corners stay within the card when the scaling is
        // non-uniform.
        int scaledCorner = (int) (CORNER * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));

        // Background
        int bg = applyAlpha(0xE00E0E16, opacity);
        RenderUtil.drawRoundedRect(sx, sy, sw, sh, scaledCorner, bg);

        // Border
        int border = applyAlpha(0x1FFFFFFF, opacity);
        RenderUtil.drawRoundedRectOutline(sx, sy, sw, sh, scaledCorner, border, 1);

        // Accent strip
        int accent = applyAlpha(e.getAccentColor(), opacity);
        // A whole card-sized rounded rect is clipped to the strip width, so only the left edge
        // shows, with its rounded corners.
        RenderUtil.beginScissor(sx, sy, stripW, sh);
        RenderUtil.drawRoundedRect(sx, sy, sw, sh, scaledCorner, accent);
        RenderUtil.endScissor();

        // Title
        if (!e.title.isEmpty()) {
            int titleColor = applyAlpha(0xFFFFFFFF, opacity);
            int textX = sx + stripW + ScaleManager.scaleW(10);
            int textY = sy + ScaleManager.scaleH(12);
            RenderUtil.drawScaledTextShadow(e.title, textX, textY, titleColor);
        }

        // Message
        if (!e.message.isEmpty()) {
            int msgColor = applyAlpha(0xFFCCCCCC, opacity);
            int textX = sx + stripW + ScaleManager.scaleW(10);
            int textY = sy + ScaleManager.scaleH(34);
            // The message is clipped to the card width minus the strip and 10 units of padding on
            // each side.
            String clipped = RenderUtil.clipToScaledWidth(e.message, sw - stripW - ScaleManager.scaleW(20));
            RenderUtil.drawScaledText(clipped, textX, textY, msgColor);
        }
    }

    // ---- Helpers ----

    private static int applyAlpha(int color, float alpha) {
        // The mask undoes sign extension. For 0xE0 (224) at alpha 0.5, a is 112, so 0xE00E0E16
        // becomes 0x700E0E16; alpha is expected to be between 0 and 1.
        int a = (int) (((color >> 24) & 0xFF) * alpha);
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
