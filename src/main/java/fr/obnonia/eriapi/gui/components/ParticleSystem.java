/*
 * Draws a field of soft glowing dots that drift across the component's bounds and grow, fade in
 * and fade out over their lifetime. Particle state lives in parallel arrays indexed by slot,
 * allocated lazily on the first visible render. Each later render call spawns new particles,
 * advances the live ones by the elapsed wall-clock time, and draws each one as a fan whose alpha
 * falls from centre to rim under additive blending. The builder setters only change config fields
 * read by later spawns and draws; the slot arrays are sized once, from maxParticles at that first
 * render.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;

import java.util.Random;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

/**
 * Soft glowing particle field. Each particle is drawn as a radial gradient
 * (24-segment TRIANGLE_FAN) with additive blending.
 *
 * <pre>{@code
 * ParticleSystem ps = new ParticleSystem()
 *     .originalPos(0, 0)
 *     .originalSize(480, 270)
 *     .maxParticles(30)
 *     .spawnRate(0.5f)
 *     .particleLife(3000, 6000)
 *     .particleSize(40, 120)
 *     .particleColor(0x20FF6B00)
 *     .drift(0, -0.008f)
 *     .spread(0.015f);
 * }</pre>
 */
public class ParticleSystem extends Component {

    /**
     * Upper bound applied by maxParticles, so the slot arrays never exceed 200 entries.
     */
    private static final int ABSOLUTE_MAX = 200;

    // ── Config ──
    private int maxParticles = 30;
    /**
     * Particles added per render call, not per second: the fraction carries over in spawnAccum, so
     * 0.5 spawns one particle on every second frame.
     */
    private float spawnRate = 0.5f;
    /**
     * Lifetime range in milliseconds; each particle gets a uniform random value between the two.
     */
    private int lifeMin = 3000, lifeMax = 6000;
    /**
     * Diameters in design pixels at birth and at death, multiplied by the average scale factor at
     * spawn and interpolated linearly by age.
     */
    private int sizeStart = 40, sizeEnd = 120;
    /**
     * ARGB; the top byte is the peak alpha, so 0x20 gives at most 32/255 opacity per particle
     * before fading.
     */
    private int particleColor = 0x20FFFFFF;
    /**
     * Base velocity in pixels per millisecond; the negative default moves particles upward on
     * screen.
     */
    private float driftX = 0f, driftY = -0.008f;
    /**
     * Per-axis velocity jitter, added as a uniform value within plus or minus spread around the
     * drift.
     */
    private float spread = 0.015f;
    /**
     * Fractions of the lifetime spent ramping alpha up from zero and back down to zero; a ratio of
     * zero turns that ramp off.
     */
    private float fadeInRatio = 0.15f;
    private float fadeOutRatio = 0.3f;
    /**
     * When true, particles are born on a random side of the bounds instead of anywhere inside
     * them.
     */
    private boolean spawnOnEdges = false;

    // ── State ──
    private float[] px, py, vx, vy, life, maxLife, size, sizeA, sizeB;
    /**
     * Slot occupancy flags; a dead slot is reused by the next spawn.
     */
    private boolean[] alive;
    /**
     * Capacity of every slot array, fixed when init runs.
     */
    private int count;
    private boolean initialized;
    /**
     * Wall-clock time of the previous drawn frame, used to compute each frame's step.
     */
    private long lastTimeMs;
    private float spawnAccum;
    private final Random rng = new Random();

    public ParticleSystem maxParticles(int max) { this.maxParticles = Math.min(max, ABSOLUTE_MAX); return this; }
    public ParticleSystem spawnRate(float rate) { this.spawnRate = rate; return this; }
    public ParticleSystem particleLife(int minMs, int maxMs) { this.lifeMin = minMs; this.lifeMax = maxMs; return this; }
    public ParticleSystem particleSize(int startPx, int endPx) { this.sizeStart = startPx; this.sizeEnd = endPx; return this; }
    public ParticleSystem particleColor(int color) { this.particleColor = color; return this; }
    public ParticleSystem drift(float dx, float dy) { this.driftX = dx; this.driftY = dy; return this; }
    public ParticleSystem spread(float s) { this.spread = s; return this; }
    public ParticleSystem fadeIn(float ratio) { this.fadeInRatio = ratio; return this; }
    public ParticleSystem fadeOut(float ratio) { this.fadeOutRatio = ratio; return this; }
    public ParticleSystem spawnOnEdges(boolean edges) { this.spawnOnEdges = edges; return this; }

    @Override public ParticleSystem originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public ParticleSystem originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public ParticleSystem visible(boolean v) { super.visible(v); return this; }

    // ── Init ──

    private void init() {
        // Runs once, from the first render that passes the visibility and opacity checks; the new
        // arrays start zeroed, so every slot starts dead.
        initialized = true;
        lastTimeMs = System.currentTimeMillis();
        count = maxParticles;

        px = new float[count]; py = new float[count];
        vx = new float[count]; vy = new float[count];
        life = new float[count]; maxLife = new float[count];
        size = new float[count]; sizeA = new float[count]; sizeB = new float[count];
        alive = new boolean[count];
    }

    // ── Render ──

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        float eo = getEffectiveOpacity();
        if (eo <= 0) return;

        if (!initialized) init();

        int sx = getX(), sy = getY(), sw = getWidth(), sh = getHeight();

        long now = System.currentTimeMillis();
        // The step is capped at 100 ms. While hidden, render returns before this point and
        // lastTimeMs goes stale, so the first frame shown again advances particles by at most 100
        // ms.
        float deltaMs = now - lastTimeMs;
        if (deltaMs > 100) deltaMs = 100;
        lastTimeMs = now;

        float factX = (float) ScaleManager.factorX();
        float factY = (float) ScaleManager.factorY();

        // Spawning runs before the update loop, so a new particle is aged and moved by this
        // frame's delta at once.
        spawnAccum += spawnRate;
        while (spawnAccum >= 1f) {
            spawnAccum -= 1f;
            spawnParticle(sx, sy, sw, sh, factX, factY);
        }

        float baseR = Colors.red(particleColor) / 255f;
        float baseG = Colors.green(particleColor) / 255f;
        float baseB = Colors.blue(particleColor) / 255f;
        // Alpha is taken straight from the top byte; Colors supplies the other three channels.
        int baseAlpha = (particleColor >> 24) & 0xFF;

        // Ages each live particle and retires it once its remaining life reaches zero, then moves
        // it by velocity times elapsed ms; a vy of -0.008 over a 16 ms frame moves it 0.128 px.
        for (int i = 0; i < count; i++) {
            if (!alive[i]) continue;
            life[i] -= deltaMs;
            if (life[i] <= 0) { alive[i] = false; continue; }

            px[i] += vx[i] * deltaMs;
            py[i] += vy[i] * deltaMs;

            // Progress runs from 0 at birth to 1 at death: with maxLife 4000 and life 1000 it is
            // 0.75, giving a size of 40 + 80 × 0.75 = 100 at scale 1.
            float progress = 1f - (life[i] / maxLife[i]);
            size[i] = sizeA[i] + (sizeB[i] - sizeA[i]) * progress;
        }

        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_179118_c();
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);
        // Source alpha is added onto the destination at full weight, and smooth shading blends the
        // centre and rim alphas, so overlapping particles brighten rather than hide each other.
        GlStateManager.func_187428_a(
            GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE,
            GlStateManager.SourceFactor.ONE,
            GlStateManager.DestFactor.ZERO
        );

        int segments = 24;
        float angleStep = (float)(Math.PI * 2.0 / segments);

        for (int i = 0; i < count; i++) {
            if (!alive[i]) continue;
            float progress = 1f - (life[i] / maxLife[i]);
            // Particles less than 4 px across are not drawn.
            int radius = (int)(size[i] / 2f);
            if (radius < 2) continue;

            // Fade-in covers the first fadeInRatio of life and fade-out the last fadeOutRatio;
            // with 0.15 and 0.3, progress 0.075 gives alpha 0.5 and progress 0.85 gives (1 - 0.85)
            // / 0.3 = 0.5.
            float alpha = 1f;
            if (progress < fadeInRatio && fadeInRatio > 0) {
                alpha = progress / fadeInRatio;
            } else if (progress > (1f - fadeOutRatio) && fadeOutRatio > 0) {
                alpha = (1f - progress) / fadeOutRatio;
            }
            // Combines the colour's alpha, the fade and the component's effective opacity; nearly
            // invisible particles are skipped.
            float ca = (baseAlpha / 255f) * alpha * eo;
            if (ca < 0.005f) continue;

            Tessellator tess = Tessellator.func_178181_a();
            BufferBuilder buf = tess.func_178180_c();

            // The centre vertex carries full alpha and the rim has zero
            // alpha, so smooth shading produces a radial falloff.
            buf.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181706_f);
            buf.func_181662_b(px[i], py[i], 0).func_181666_a(baseR, baseG, baseB, ca).func_181675_d();
            // Runs segments + 1 times, so the last rim vertex repeats the first and closes the
            // fan.
            for (int j = 0; j <= segments; j++) {
                float angle = j * angleStep;
                float rimX = px[i] + (float) Math.cos(angle) * radius;
                float rimY = py[i] + (float) Math.sin(angle) * radius;
                buf.func_181662_b(rimX, rimY, 0).func_181666_a(baseR, baseG, baseB, 0).func_181675_d();
            }
            tess.func_78381_a();
        }

        // Restores flat shading and the usual SRC_ALPHA / ONE_MINUS_SRC_ALPHA blend, so components
        // drawn afterwards render normally.
        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179141_d();
        GlStateManager.func_179089_o();
        GlStateManager.func_179098_w();
        GlStateManager.func_187428_a(
            GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
            GlStateManager.SourceFactor.ONE,
            GlStateManager.DestFactor.ZERO
        );
        GlStateManager.func_179084_k();
    }

    private void spawnParticle(int sx, int sy, int sw, int sh, float factX, float factY) {
        // Takes the first dead slot. If every slot is alive the spawn is dropped, though the
        // caller has already used up its accumulator unit.
        int slot = -1;
        for (int i = 0; i < count; i++) {
            if (!alive[i]) { slot = i; break; }
        }
        if (slot < 0) return;

        alive[slot] = true;

        if (spawnOnEdges) {
            // Edge 0 lies at sy, 1 at sy + sh, 2 at sx and 3 at sx + sw, each at a random point
            // along that side.
            int edge = rng.nextInt(4);
            switch (edge) {
                case 0: px[slot] = sx + rng.nextFloat() * sw; py[slot] = sy; break;
                case 1: px[slot] = sx + rng.nextFloat() * sw; py[slot] = sy + sh; break;
                case 2: px[slot] = sx; py[slot] = sy + rng.nextFloat() * sh; break;
                default: px[slot] = sx + sw; py[slot] = sy + rng.nextFloat() * sh; break;
            }
        } else {
            // Positions are stored in absolute screen coordinates taken from the bounds at spawn,
            // so live particles keep their place if the component later moves.
            px[slot] = sx + rng.nextFloat() * sw;
            py[slot] = sy + rng.nextFloat() * sh;
        }

        vx[slot] = driftX + (rng.nextFloat() - 0.5f) * spread * 2f;
        vy[slot] = driftY + (rng.nextFloat() - 0.5f) * spread * 2f;
        // Uniform between lifeMin and lifeMax: 3000 and 6000 with a random 0.5 give 4500 ms.
        maxLife[slot] = lifeMin + rng.nextFloat() * (lifeMax - lifeMin);
        life[slot] = maxLife[slot];

        // Sizes use the mean of the two scale factors, so particles stay round under uneven
        // scaling; with factors 2 and 1, a 40 px start becomes 60.
        float avgFact = (factX + factY) / 2f;
        sizeA[slot] = sizeStart * avgFact;
        sizeB[slot] = sizeEnd * avgFact;
        size[slot] = sizeA[slot];
    }
}
