package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.RenderUtil;

/**
 * Aurora — aurora borealis effect made of stacked wave bands, scales with resolution.
 *
 * <p>Each band has its own vertical offset and pixel amplitude — so bands can float,
 * overlap and animate independently.</p>
 *
 * <p>Pixel values (height, yOffset, amplitude) are in base units and
 * scaled via {@link ScaleManager#factorY()}, so the aurora keeps the same visual weight
 * at any resolution.</p>
 *
 * Usage:
 * <pre>
 * addComponent(new Aurora()
 *     .originalPos(0, 0)
 *     .originalSize(vw, vh)
 *     .addBand(0xFF00FF88, 0.5f, 18f, 60, 80)
 *     .addBand(0xFF00FFCC, 0.8f, 10f, 60, 150)
 *     .speed(0.015f));
 * </pre>
 *
 */
public class Aurora extends Component {

    private static final int MAX_BANDS = 10;

    private final int[]   bandColor     = new int[MAX_BANDS];
    private final float[] bandFrequency = new float[MAX_BANDS];
    private final float[] bandAmplitude = new float[MAX_BANDS]; // base px
    private final int[]   bandHeight    = new int[MAX_BANDS];   // base px
    private final int[]   bandYOffset   = new int[MAX_BANDS];   // base px
    private final float[] bandPhaseOff  = new float[MAX_BANDS];
    private int bandCount = 0;

    private float speed            = 0.015f;
    private int   segments         = 64;
    private long  startTimeMs      = System.currentTimeMillis();

    // ──────────────────────────────────────────────────────────────────────────
    //  Builder
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Add a wave band. Ignored once {@value #MAX_BANDS} bands have been added.
     *
     * @param color     ARGB fill colour of the band
     * @param frequency wave frequency of the band
     * @param amplitude wave height in base pixels (scaled with resolution)
     * @param height    band thickness in base pixels (scaled with resolution)
     * @param yOffset   vertical offset from the top of the component in base pixels
     */
    public Aurora addBand(int color, float frequency, float amplitude, int height, int yOffset) {
        // Once the arrays are full, extra bands are dropped silently instead of raising an error.
        if (bandCount >= MAX_BANDS) return this;
        int i = bandCount;
        bandColor[i]     = color;
        bandFrequency[i] = frequency;
        bandAmplitude[i] = amplitude;
        bandHeight[i]    = height;
        bandYOffset[i]   = yOffset;
        // Phases are staggered by 1.3 per band index. Band 0 starts at 0, band 1 at 1.3, and band
        // 2 at 2.6.
        bandPhaseOff[i]  = i * 1.3f; // stagger phases so bands don't all peak together
        bandCount++;
        return this;
    }

    /** Animation speed multiplier (default 0.015). */
    public Aurora speed(float s) { this.speed = s; return this; }

    /**
     * Number of horizontal segments used to draw each band (minimum 16).
     * Higher = smoother waves.
     * Default 64.
     */
    public Aurora segments(int s) { this.segments = Math.max(16, s); return this; }

    // ──────────────────────────────────────────────────────────────────────────
    //  Fluent setters
    // ──────────────────────────────────────────────────────────────────────────

    @Override public Aurora originalPos(int x, int y)    { super.originalPos(x, y);    return this; }
    @Override public Aurora originalSize(int w, int h)   { super.originalSize(w, h);   return this; }
    @Override public Aurora visible(boolean v)           { super.visible(v);           return this; }

    // ──────────────────────────────────────────────────────────────────────────
    //  Render
    // ──────────────────────────────────────────────────────────────────────────

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible() || bandCount == 0) return;
        float eo = getEffectiveOpacity();
        if (eo <= 0f) return;

        int sx = getX();
        int sy = getY();
        int sw = getWidth();
        int sh = getHeight();

        // Phase advances with wall-clock time since creation
        float elapsed = (System.currentTimeMillis() - startTimeMs) * speed;

        // Stretch amplitude, height and yOffset by the Y scale factor so bands keep
        // their visual weight at any resolution.
        float factY = (float) ScaleManager.factorY();

        for (int i = 0; i < bandCount; i++) {
            int color = bandColor[i];
            // Only the band's own alpha byte is multiplied by the effective opacity. For example,
            // alpha 0xFF at opacity 0.5 becomes 127. The RGB bytes are kept.
            if (eo < 1f) {
                int alpha = (int)(((color >> 24) & 0xFF) * eo);
                color = (alpha << 24) | (color & 0xFFFFFF);
            }
            // Amplitude, height and offset are all scaled by the Y factor. Width is taken from the
            // component, so the X factor is not needed for bands.
            float amp  = bandAmplitude[i] * factY;
            int   h    = (int)(bandHeight[i]  * factY);
            int   yOff = (int)(bandYOffset[i] * factY);
            float phase = elapsed + bandPhaseOff[i];

            RenderUtil.drawWaveBand(sx, sy + yOff, sw, h,
                                    color, segments, amp, bandFrequency[i], phase);
        }
    }
}
