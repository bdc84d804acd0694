/*
 * Computes 2D simplex noise from a fixed permutation table built once in the static block, and fbm
 * sums several octaves of it. noise skews the point onto a triangular grid, finds the three
 * corners of its cell and adds each corner's gradient contribution, weighted by a falloff; corner
 * and fastFloor are its helpers.
 */
package fr.obnonia.eriapi.gui.util;

/**
 * Bruit simplex 2D et sa somme fractale (fbm), pour les effets de fumée.
 * Les valeurs restent à peu près dans [-1, 1].
 */
public final class SimplexNoise {

    private static final int[][] GRAD = {
            {1, 1}, {-1, 1}, {1, -1}, {-1, -1}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}
    };
    private static final float F2 = 0.5f * ((float) Math.sqrt(3) - 1);
    private static final float G2 = (3 - (float) Math.sqrt(3)) / 6;
    /**
     * Doubled to 512, so an index up to 256 plus a table value up to 255 needs no wrap.
     */
    private static final int[] PERM = new int[512];

    static {
        int[] p = new int[256];
        for (int i = 0; i < 256; i++) p[i] = i;
        // Fixed seed: the same table, and so the same noise, on every run.
        java.util.Random random = new java.util.Random(1337L);
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int tmp = p[i]; p[i] = p[j]; p[j] = tmp;
        }
        for (int i = 0; i < 512; i++) PERM[i] = p[i & 255];
    }

    private SimplexNoise() {}

    /** Bruit simplex 2D, environ dans [-1, 1]. */
    public static float noise(float x, float y) {
        float s = (x + y) * F2;
        int i = fastFloor(x + s);
        int j = fastFloor(y + s);
        float t = (i + j) * G2;
        float x0 = x - (i - t);
        float y0 = y - (j - t);
        // Which of the cell's two triangles holds the point decides the middle corner's step.
        int i1 = x0 > y0 ? 1 : 0;
        int j1 = x0 > y0 ? 0 : 1;
        float x1 = x0 - i1 + G2;
        float y1 = y0 - j1 + G2;
        float x2 = x0 - 1 + 2 * G2;
        float y2 = y0 - 1 + 2 * G2;
        int ii = i & 255;
        int jj = j & 255;
        float n0 = corner(PERM[ii + PERM[jj]], x0, y0);
        float n1 = corner(PERM[ii + i1 + PERM[jj + j1]], x1, y1);
        float n2 = corner(PERM[ii + 1 + PERM[jj + 1]], x2, y2);
        return 70f * (n0 + n1 + n2);
    }

    /** Somme de {@code octaves} couches, chaque couche deux fois plus fine et {@code persistence} fois plus faible. */
    public static float fbm(float x, float y, int octaves, float persistence) {
        float total = 0, amplitude = 1, frequency = 1, max = 0;
        for (int o = 0; o < octaves; o++) {
            total += noise(x * frequency, y * frequency) * amplitude;
            max += amplitude;
            amplitude *= persistence;
            frequency *= 2;
        }
        // Divided by the summed amplitudes: 3 octaves at persistence 0.5 give max 1.75, and 0
        // octaves return 0.
        return max == 0 ? 0 : total / max;
    }

    private static float corner(int hash, float x, float y) {
        float t = 0.5f - x * x - y * y;
        // Corners beyond a squared distance of 0.5 add nothing.
        if (t < 0) return 0;
        int[] g = GRAD[hash & 7];
        t *= t;
        return t * t * (g[0] * x + g[1] * y);
    }

    private static int fastFloor(float v) {
        int i = (int) v;
        // The cast truncates toward zero, so negatives need one less: -1.5 gives -2, while -2.0
        // stays -2.
        return v < i ? i - 1 : i;
    }
}
