/*
 * Draws an animated night sky inside the component's bounds with immediate-mode GL draws. render()
 * is the only entry point: it builds the star arrays through init() when needed, draws each star
 * as its own anti-aliased point whose alpha follows a sine wave, and may spawn a shooting star
 * into one of three fixed slots. It then moves and draws the active shooting stars using the
 * wall-clock time since the previous render. When it returns, point smoothing is disabled and the
 * shade model is flat.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.util.Colors;

import java.util.Random;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

/**
 * Draws twinkling points plus up to MAX_SHOOTING shooting stars over the component bounds. Star
 * data is generated on first render, and again after a starCount change, in unit coordinates so
 * stars follow resizes.
 */
public class Starfield extends Component {

    /**
     * The six star arrays are sized from this when init() runs, so they match it only while
     * initialized is true.
     */
    private int starCount = 50;
    private int color = 0xFFF0F2FF;
    /**
     * Chance of one spawn attempt per render call, so the spawn rate follows the frame rate: at 60
     * frames per second and 0.002 that is about 0.12 stars per second, one every 8.3 seconds on
     * average.
     */
    private float shootingChance = 0.002f;

    /**
     * Unit coordinates, each in [0, 1), multiplied by the current width and height every frame.
     */
    private float[] starX, starY;
    private float[] starSize;
    /**
     * Twinkle speed is in radians per millisecond of wall-clock time.
     */
    private float[] starTwinkleSpeed;
    private float[] starPhase;
    private float[] starBaseAlpha;

    private static final int MAX_SHOOTING = 3;
    /**
     * Parallel arrays indexed by slot, where a slot counts only while ssActive is true. Positions
     * are screen pixels, not unit coordinates, and dx and dy are pixels per millisecond.
     */
    private final float[] ssX = new float[MAX_SHOOTING];
    private final float[] ssY = new float[MAX_SHOOTING];
    private final float[] ssDx = new float[MAX_SHOOTING];
    private final float[] ssDy = new float[MAX_SHOOTING];
    private final float[] ssLife = new float[MAX_SHOOTING];
    /**
     * Trail length in milliseconds of travel: the tail sits at the head minus velocity times this
     * value.
     */
    private final float[] ssMaxLen = new float[MAX_SHOOTING];
    private final boolean[] ssActive = new boolean[MAX_SHOOTING];

    private boolean initialized;
    /**
     * Time of the previous completed render. init() sets it, so the first frame's delta is near
     * zero.
     */
    private long lastTimeMs;
    private final Random rng = new Random();

    /**
     * Clamped to at least 1. After the first render the stars are made again, by init() on the
     * next render, for the new count.
     */
    public Starfield starCount(int count) {
        this.starCount = Math.max(1, count);
        this.initialized = false;
        return this;
    }
    public Starfield starColor(int color) { this.color = color; return this; }
    public Starfield shootingStarChance(float chance) { this.shootingChance = chance; return this; }

    @Override public Starfield originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public Starfield originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public Starfield visible(boolean v) { super.visible(v); return this; }

    /**
     * Per star, size falls in 1 to 3, twinkle speed in 0.001 to 0.004, phase in 0 to 2π and base
     * alpha in 0.3 to 1.0.
     */
    private void init() {
        initialized = true;
        lastTimeMs = System.currentTimeMillis();
        starX = new float[starCount];
        starY = new float[starCount];
        starSize = new float[starCount];
        starTwinkleSpeed = new float[starCount];
        starPhase = new float[starCount];
        starBaseAlpha = new float[starCount];

        for (int i = 0; i < starCount; i++) {
            starX[i] = rng.nextFloat();
            starY[i] = rng.nextFloat();
            starSize[i] = 1.0f + rng.nextFloat() * 2.0f;
            starTwinkleSpeed[i] = 0.001f + rng.nextFloat() * 0.003f;
            starPhase[i] = rng.nextFloat() * (float)(Math.PI * 2);
            starBaseAlpha[i] = 0.3f + rng.nextFloat() * 0.7f;
        }
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        // Because these returns come before init(), stars are built on the first visible render
        // with positive opacity. lastTimeMs is not advanced while hidden, so the next delta is
        // capped at 100 ms.
        if (!isVisible()) return;
        float eo = getEffectiveOpacity();
        if (eo <= 0) return;

        if (!initialized) init();

        int sx = getX();
        int sy = getY();
        int sw = getWidth();
        int sh = getHeight();
        long now = System.currentTimeMillis();

        float cr = Colors.red(color) / 255.0f;
        float cg = Colors.green(color) / 255.0f;
        float cb = Colors.blue(color) / 255.0f;

        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_179118_c();
        // Colour uses standard alpha blending, while the separate ONE/ZERO alpha factors write the
        // source alpha unchanged.
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        GL11.glEnable(GL11.GL_POINT_SMOOTH);
        GL11.glHint(GL11.GL_POINT_SMOOTH_HINT, GL11.GL_NICEST);

        // The clock is reduced modulo 100,000,000 ms so the float sine argument stays bounded.
        float timeMs = (now % 100000000L);
        for (int i = 0; i < starCount; i++) {
            float px = sx + starX[i] * sw;
            float py = sy + starY[i] * sh;
            float twinkle = (float) Math.sin(timeMs * starTwinkleSpeed[i] + starPhase[i]);
            // Alpha swings between 0 and base alpha times opacity. Example: base 0.6 and sine −0.9
            // give 0.6 × 0.05 = 0.03, which is drawn; sine −1 gives 0, which the 0.02 cutoff
            // skips.
            float alpha = starBaseAlpha[i] * (0.5f + 0.5f * twinkle) * eo;
            if (alpha < 0.02f) continue;

            // Point size applies to a whole draw, so each star gets its own draw call to keep its
            // own size of 2 to 6 pixels.
            GL11.glPointSize(starSize[i] * 2.0f);
            Tessellator tess = Tessellator.func_178181_a();
            BufferBuilder buf = tess.func_178180_c();
            buf.func_181668_a(GL11.GL_POINTS, DefaultVertexFormats.field_181706_f);
            buf.func_181662_b(px, py, 0).func_181666_a(cr, cg, cb, alpha).func_181675_d();
            tess.func_78381_a();
        }

        GL11.glDisable(GL11.GL_POINT_SMOOTH);

        // Spawning before the update loop means a new star also moves by this frame's delta. When
        // all three slots are busy, the spawn does nothing.
        if (rng.nextFloat() < shootingChance) {
            spawnShootingStar(sx, sy, sw, sh);
        }

        float deltaMs = (float)(now - lastTimeMs);
        // The cap stops a stall or a hidden period from throwing shooting stars far along their
        // path or ending them in one frame.
        if (deltaMs > 100) deltaMs = 100;

        for (int i = 0; i < MAX_SHOOTING; i++) {
            if (!ssActive[i]) continue;
            // Life falls from 1 to 0 over 1500 ms of rendered time.
            ssLife[i] -= deltaMs / 1500.0f;
            if (ssLife[i] <= 0) {
                ssActive[i] = false;
                continue;
            }
            ssX[i] += ssDx[i] * deltaMs;
            ssY[i] += ssDy[i] * deltaMs;
            // Opacity fades with remaining life, from 0.7 times the component opacity down to 0.
            float trailAlpha = ssLife[i] * 0.7f * eo;
            float len = ssMaxLen[i];
            // With speed 0.25 px/ms and length 500, the tail lies 125 pixels behind the head.
            float endX = ssX[i] - ssDx[i] * len;
            float endY = ssY[i] - ssDy[i] * len;

            // Queue de comète lisse
            GlStateManager.func_179103_j(GL11.GL_SMOOTH);
            Tessellator ssTess = Tessellator.func_178181_a();
            BufferBuilder ssBuf = ssTess.func_178180_c();
            ssBuf.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181706_f);
            // The strip samples 17 points from head (t = 0) to tail (t = 1), with one vertex on
            // each side of the path, 34 vertices in all. Smooth shading lets the per-vertex alpha
            // fade along it.
            int trailSegs = 16;
            // (−dy, dx) is perpendicular to the motion. Speed is at least 0.15, so the length is
            // never zero.
            float nx = -ssDy[i];
            float ny = ssDx[i];
            float normLen = (float) Math.sqrt(nx * nx + ny * ny);
            if (normLen > 0) { nx /= normLen; ny /= normLen; }
            for (int j = 0; j <= trailSegs; j++) {
                float t = (float) j / trailSegs;
                float tpx = ssX[i] + (endX - ssX[i]) * t;
                float tpy = ssY[i] + (endY - ssY[i]) * t;
                float segmentAlpha = trailAlpha * (1.0f - t);
                // Half-width follows sin(tπ): 0 at head and tail and 1.8 pixels at the midpoint,
                // so the strip tapers at both ends.
                float thickCurve = (float) Math.sin(t * Math.PI);
                float thickness = thickCurve * 1.8f;
                ssBuf.func_181662_b(tpx + nx * thickness, tpy + ny * thickness, 0)
                        .func_181666_a(cr, cg, cb, segmentAlpha).func_181675_d();
                ssBuf.func_181662_b(tpx - nx * thickness, tpy - ny * thickness, 0)
                        .func_181666_a(cr, cg, cb, segmentAlpha).func_181675_d();
            }
            ssTess.func_78381_a();

            // Tête brillante
            GL11.glEnable(GL11.GL_POINT_SMOOTH);
            GL11.glPointSize(3.0f);
            // The same buffer is reused once the strip is drawn, for one 3-pixel point at the head
            // at full trail opacity.
            ssBuf.func_181668_a(GL11.GL_POINTS, DefaultVertexFormats.field_181706_f);
            ssBuf.func_181662_b(ssX[i], ssY[i], 0)
                    .func_181666_a(cr, cg, cb, trailAlpha).func_181675_d();
            ssTess.func_78381_a();
            GL11.glDisable(GL11.GL_POINT_SMOOTH);
            // Shade model goes back to flat after each star, and again after the loop, so
            // later rendering sees flat shading.
            GlStateManager.func_179103_j(GL11.GL_FLAT);
        }

        lastTimeMs = now;
        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179141_d();
        GlStateManager.func_179089_o();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }

    /**
     * Takes the first inactive slot and stops. Half the time the star enters on the top edge at a
     * random x; otherwise it enters on the right edge, in the upper half.
     */
    private void spawnShootingStar(int sx, int sy, int sw, int sh) {
        for (int i = 0; i < MAX_SHOOTING; i++) {
            if (ssActive[i]) continue;
            ssActive[i] = true;
            ssLife[i] = 1.0f;
            if (rng.nextBoolean()) {
                ssX[i] = sx + rng.nextFloat() * sw;
                ssY[i] = sy;
            } else {
                ssX[i] = sx + sw;
                ssY[i] = sy + rng.nextFloat() * sh * 0.5f;
            }
            // The angle runs from 0.6π to 0.6π + 0.4 radians, about 108° to 131°. Cosine is
            // negative and sine positive, so with y growing downwards the star heads left and
            // down, into the bounds from either entry edge.
            float angle = (float)(Math.PI * 0.6 + rng.nextFloat() * 0.4);
            // Speed runs from 0.15 to 0.35 pixels per millisecond.
            float speed = 0.15f + rng.nextFloat() * 0.2f;
            ssDx[i] = (float) Math.cos(angle) * speed;
            ssDy[i] = (float) Math.sin(angle) * speed;
            ssMaxLen[i] = 300.0f + rng.nextFloat() * 400.0f;
            break;
        }
    }
}
