/*
 * Draws an animated translucent fog over the component's bounds. Each frame it samples
 * SimplexNoise.fbm on a grid of corner points cellSize apart, moving the sample position with
 * elapsed time (speed on y, wind on x and y), turns each sample into an alpha and draws one quad
 * per cell with those four alphas at its corners in a single Tessellator batch. The fog color is
 * RGB only, and intensity times the effective opacity caps the alpha.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.util.SimplexNoise;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import org.lwjgl.opengl.GL11;

/**
 * Brume / fumée procedurale en temps reel via bruit simplexe fractal (fbm).
 *
 * L'animation resulte du deplacement de l'echantillonnage
 * dans le temps (decalage = t * speed).
 *
 * Le vent (wind) permet de pousser les nuages dans une direction
 * (valeurs en unites de bruit par milliseconde).
 */
public class SmokeFog extends Component {

    /**
     * RGB only; the color setter drops any alpha byte because alpha comes from the noise.
     */
    private int fogColor = 0x6B2FA0;
    /**
     * Highest alpha a grid point can reach before the effective opacity is applied.
     */
    private float intensity = 0.10f;
    /**
     * Noise units per pixel; halving it doubles the pixel size of the features.
     */
    private float noiseScale = 0.007f;
    private float speed = 0.0003f;
    private float windX = 0.0001f;
    private float windY = -0.00008f;
    private int octaves = 3;
    private float persistence = 0.5f;
    private int cellSize = 10;

    /**
     * The animation clock starts at construction, so all drift is measured from then.
     */
    private long startTimeMs = System.currentTimeMillis();

    // ── API fluide ────────────────────────────────────────────────

    public SmokeFog color(int rgb) {
        this.fogColor = rgb & 0xFFFFFF;
        return this;
    }

    public SmokeFog intensity(float i) {
        this.intensity = i;
        return this;
    }

    public SmokeFog scale(float s) {
        this.noiseScale = s;
        return this;
    }

    public SmokeFog speed(float s) {
        this.speed = s;
        return this;
    }

    /** Vecteur de vent en unites de bruit par milliseconde. */
    public SmokeFog wind(float wx, float wy) {
        this.windX = wx;
        this.windY = wy;
        return this;
    }

    public SmokeFog octaves(int o) {
        this.octaves = Math.max(1, Math.min(6, o));
        return this;
    }

    public SmokeFog persistence(float p) {
        this.persistence = p;
        return this;
    }

    public SmokeFog cellSize(int s) {
        // At least 4 px, which keeps the division by cellSize in render nonzero and bounds the
        // grid size.
        this.cellSize = Math.max(4, s);
        return this;
    }

    // ── Setters fluides herites ──────────────────────────────────

    @Override public SmokeFog originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public SmokeFog originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public SmokeFog visible(boolean v) { super.visible(v); return this; }

    // ── Rendu ────────────────────────────────────────────────────

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;

        float eo = getEffectiveOpacity();
        if (eo <= 0) return;

        int sx = getX(), sy = getY();
        int sw = getWidth(), sh = getHeight();

        // E.g. after 10 000 ms with the defaults the y sample moves 3 units from speed, and the
        // wind adds 1 unit in x and -0.8 in y.
        float elapsed = System.currentTimeMillis() - startTimeMs;
        float timeOffset = elapsed * speed;
        float driftX = elapsed * windX;
        float driftY = elapsed * windY;

        float cr = ((fogColor >> 16) & 0xFF) / 255.0f;
        float cg = ((fogColor >> 8) & 0xFF) / 255.0f;
        float cb = (fogColor & 0xFF) / 255.0f;
        float maxAlpha = intensity * eo;

        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_179118_c();
        // GL_SMOOTH is passed so each quad's four corner alphas can differ across it; GL_FLAT is
        // passed back after drawing.
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);
        // Color blends SRC_ALPHA over ONE_MINUS_SRC_ALPHA; alpha uses ONE and ZERO, so the fog's
        // alpha replaces the destination alpha.
        GlStateManager.func_187428_a(
            GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
            GlStateManager.SourceFactor.ONE,
            GlStateManager.DestFactor.ZERO
        );

        // Two extra cells per axis, e.g. sw=100 and cellSize=10 give 12 columns, covering 120 px
        // past the left edge.
        int cols = sw / cellSize + 2;
        int rows = sh / cellSize + 2;

        // One more point than cells per axis, because each cell reads its right and bottom
        // neighbors.
        float[][] alphaGrid = new float[cols + 1][rows + 1];

        for (int gx = 0; gx <= cols; gx++) {
            for (int gy = 0; gy <= rows; gy++) {
                // Samples use screen positions, so the pattern stays fixed on screen when the
                // component moves.
                float worldX = (sx + gx * cellSize) * noiseScale + driftX;
                float worldY = (sy + gy * cellSize) * noiseScale + driftY;
                float n = SimplexNoise.fbm(worldX, worldY + timeOffset, octaves, persistence);
                // Shifts a sample in -1..1 to 0..1 and squares it, e.g. 0 gives 0.5, then 0.25,
                // times the default maxAlpha 0.1 gives 0.025.
                n = (n + 1.0f) * 0.5f;
                n = n * n;
                alphaGrid[gx][gy] = n * maxAlpha;
            }
        }

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

        for (int gx = 0; gx < cols; gx++) {
            for (int gy = 0; gy < rows; gy++) {
                int qx = sx + gx * cellSize;
                int qy = sy + gy * cellSize;
                int qx2 = qx + cellSize;
                int qy2 = qy + cellSize;

                // Drops only cells starting beyond the right or bottom edge; a cell starting
                // exactly on the edge is still drawn.
                if (qx2 < sx || qx > sx + sw || qy2 < sy || qy > sy + sh) continue;

                float a00 = alphaGrid[gx][gy];
                float a10 = alphaGrid[gx + 1][gy];
                float a01 = alphaGrid[gx][gy + 1];
                float a11 = alphaGrid[gx + 1][gy + 1];

                // Cells whose four corners are all nearly transparent emit no vertices.
                if (a00 < 0.003f && a10 < 0.003f && a01 < 0.003f && a11 < 0.003f) continue;

                // Corners go top-left, bottom-left, bottom-right, top-right, each with the alpha
                // sampled at that point.
                buf.func_181662_b(qx, qy, 0.0D).func_181666_a(cr, cg, cb, a00).func_181675_d();
                buf.func_181662_b(qx, qy2, 0.0D).func_181666_a(cr, cg, cb, a01).func_181675_d();
                buf.func_181662_b(qx2, qy2, 0.0D).func_181666_a(cr, cg, cb, a11).func_181675_d();
                buf.func_181662_b(qx2, qy, 0.0D).func_181666_a(cr, cg, cb, a10).func_181675_d();
            }
        }

        tess.func_78381_a();

        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179141_d();
        GlStateManager.func_179089_o();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
    }
}
