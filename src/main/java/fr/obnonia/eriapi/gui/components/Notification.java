package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.ScaleMode;
import fr.obnonia.eriapi.gui.util.SoundManager;
import fr.obnonia.eriapi.gui.util.TextureRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * A single notification card that slides in from the right edge of the screen,
 * holds for a configured duration, then slides back out.
 * <p>
 * Small card with icon + message, colored left bar by type, subtle background,
 * and a progress bar showing remaining display time.
 * </p>
 */
public class Notification {

    // ── Dimensions ──
    private static final float WIDTH = 180;
    private static final float HEIGHT = 28;
    private static final float PADDING = 6;
    private static final float ICON_W = 16;
    private static final float MARGIN = 4;
    private static final float BAR_LEFT = 3; // colored left bar

    // ── Animation (milliseconds) ──
    private static final long SLIDE_MS = 500;

    // ── Colors ──
    private static final int BG_COLOR = 0xF0181828;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    public enum Type {
        SUCCESS(0xFF2ECC71, 0xFF27AE60, "\u2714"),   // ✔
        ERROR(0xFFE74C3C, 0xFFC0392B, "\u2716"),     // ✖
        INFO(0xFF3498DB, 0xFF2980B9, "\u2139"),      // ℹ
        WARNING(0xFFF39C12, 0xFFE67E22, "\u26A0");   // ⚠

        public final int color;
        public final int darkColor;
        public final String icon;

        Type(int color, int darkColor, String icon) {
            this.color = color;
            this.darkColor = darkColor;
            this.icon = icon;
        }
    }

    private final Type type;
    private final String message;
    private final long durationMs;
    private final long createdAt; // nanoTime at creation
    private boolean finished = false;

    // ── Customizable ──
    private ResourceLocation bgImage;
    private ScaleMode bgScaleMode = ScaleMode.NINE_SLICE;
    private int bgSliceBorder = 4;

    public Notification(Type type, String message, int durationTicks) {
        this.type = type;
        this.message = message;
        // durationTicks at 20 TPS -> 1 tick = 50ms
        this.durationMs = durationTicks * 50L;
        // The card is timed by nanoTime rather than by tick counting, so animation speed does not
        // depend on the tick or frame rate.
        this.createdAt = System.nanoTime();

        SoundManager.playNotification();
    }

    // ── Tick ──

    /** Check elapsed time; mark finished once done. */
    public void checkFinished() {
        long elapsed = (System.nanoTime() - createdAt) / 1_000_000L;
        // Lifetime covers slide in, hold, and slide out: for 60 ticks this is 500+3000+500 = 4000
        // ms.
        long total = SLIDE_MS + durationMs + SLIDE_MS;
        if (elapsed >= total) {
            finished = true;
        }
    }

    public boolean isFinished() { return finished; }

    // ── Rendering ──

    /**
     * Render the notification at its position based on time and stack index.
     *
     * @param index position in the visible notification stack (0 = top)
     */
    public void render(int index) {
        long elapsedMs = (System.nanoTime() - createdAt) / 1_000_000L;
        ScaledResolution sr = new ScaledResolution(Minecraft.func_71410_x());
        float screenW = sr.func_78326_a();

        // Target position: right-aligned, stacked vertically
        float baseX = screenW - WIDTH - MARGIN;
        // Each card takes its height plus a 4-unit gap: with index 2 it sits at y = 4 + 2*32 = 68.
        float baseY = MARGIN + index * (HEIGHT + 4);

        // Slide offset: 0 = fully visible, WIDTH+MARGIN = off-screen right
        float slideOffset = 0;
        // The card only moves during the first and last 500 ms; in between, the offset stays 0.
        if (elapsedMs < SLIDE_MS) {
            // Sliding in
            float t = (float) elapsedMs / SLIDE_MS;
            t = easeOutCubic(t);
            slideOffset = (1f - t) * (WIDTH + MARGIN);
        } else if (elapsedMs > SLIDE_MS + durationMs) {
            // Sliding out
            long outMs = elapsedMs - SLIDE_MS - durationMs;
            // Capped at 1 because rendering can run after the lifetime ends and before tick()
            // removes the card.
            float t = Math.min(outMs / (float) SLIDE_MS, 1f);
            t = easeInCubic(t);
            slideOffset = t * (WIDTH + MARGIN);
        }

        float x = baseX + slideOffset;
        float y = baseY;

        // ── Background ─────────────────────────────────────────────────
        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();

        if (bgImage != null) {
            GlStateManager.func_179098_w();
            TextureRenderer.draw(bgImage, (int) x, (int) y, (int) WIDTH, (int) HEIGHT,
                    bgScaleMode, -1, 1f, bgSliceBorder);
            GlStateManager.func_179090_x();
        } else {
            drawFloatRect(buf, tess, x, y, WIDTH, HEIGHT, BG_COLOR);
        }

        // Type-colored left bar
        drawFloatRect(buf, tess, x, y, BAR_LEFT, HEIGHT, type.color);

        // Timer progress bar at bottom (shrinks as time elapses)
        long showMs = elapsedMs - SLIDE_MS; // time spent showing
        // The timer bar is drawn only during the hold phase and shrinks from the full width to
        // nothing.
        if (showMs >= 0 && showMs < durationMs) {
            float progress = 1f - (float) showMs / durationMs;
            float barW = (WIDTH - BAR_LEFT) * progress;
            // Widths under half a unit are skipped, so no sliver remains at the very end.
            if (barW > 0.5f) {
                drawFloatRect(buf, tess, x + BAR_LEFT, y + HEIGHT - 2, barW, 2, type.darkColor);
            }
        }

        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();

        // ── Text content ───────────────────────────────────────────────
        GlStateManager.func_179094_E();
        // Text is placed from the base position and then shifted by the slide offset, so it moves
        // together with the background drawn at x.
        GlStateManager.func_179109_b(slideOffset, 0, 0);

        float iconX = baseX + BAR_LEFT + PADDING;
        float textYf = baseY + (HEIGHT - RenderUtil.getScaledTextHeight()) / 2f;

        // Type icon
        RenderUtil.drawScaledTextShadow(type.icon, (int) iconX, (int) textYf, type.color);

        // Message text
        float textX = iconX + ICON_W;
        // Text width is 180-3-12-16 = 149 units; longer messages are clipped.
        int maxTextW = (int)(WIDTH - BAR_LEFT - PADDING*2 - ICON_W);
        String display = RenderUtil.clipToScaledWidth(message, maxTextW);
        RenderUtil.drawScaledTextShadow(display, (int) textX, (int) textYf, TEXT_COLOR);

        GlStateManager.func_179121_F();
    }

    // ── Easing ──

    private static float easeOutCubic(float t) {
        float t1 = t - 1;
        return t1 * t1 * t1 + 1;
    }

    private static float easeInCubic(float t) {
        return t * t * t;
    }

    /** Float-precision filled rectangle. */
    private static void drawFloatRect(BufferBuilder buf, Tessellator tess,
                                       float x, float y, float w, float h, int color) {
        float a = ((color >> 24) & 0xFF) / 255f;
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        // The four vertices of the quad are given counter-clockwise starting from the
        // bottom-left.
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        buf.func_181662_b(x, y + h, 0).func_181666_a(r, g, b, a).func_181675_d();
        buf.func_181662_b(x + w, y + h, 0).func_181666_a(r, g, b, a).func_181675_d();
        buf.func_181662_b(x + w, y, 0).func_181666_a(r, g, b, a).func_181675_d();
        buf.func_181662_b(x, y, 0).func_181666_a(r, g, b, a).func_181675_d();
        tess.func_78381_a();
    }

    // ── Getters ──

    public Type getType() { return type; }
    public String getMessage() { return message; }

    // ── Fluent setters ──

    public Notification bgImage(ResourceLocation img) { this.bgImage = img; return this; }
    public Notification bgScaleMode(ScaleMode mode) { this.bgScaleMode = mode; return this; }
    public Notification bgSliceBorder(int border) { this.bgSliceBorder = border; return this; }
}
