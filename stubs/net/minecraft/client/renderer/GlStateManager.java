// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.renderer;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Draws nothing. Keeps only a 2D transform stack (translate and scale) so that text can be
 * recorded at its on-screen GUI position; GL11's matrix calls use the same stack.
 */
public class GlStateManager {
    public enum SourceFactor { ONE, SRC_ALPHA }
    public enum DestFactor { ZERO, ONE, ONE_MINUS_SRC_ALPHA }

    // current transform: screen = translate + scale * local
    private static double tx, ty, sx = 1, sy = 1;
    private static final Deque<double[]> stack = new ArrayDeque<double[]>();

    /** Plain helper for the stand-in: the current {translateX, translateY, scaleX, scaleY}. */
    public static synchronized double[] currentTransform() { return new double[]{tx, ty, sx, sy}; }

    public static synchronized void func_179094_E() { // pushMatrix
        // The stack is unbounded here, where GL's modelview stack overflows past its depth limit
        // (at least 32).
        stack.push(new double[]{tx, ty, sx, sy});
    }

    public static synchronized void func_179121_F() { // popMatrix
        double[] t = stack.poll();
        if (t == null) return; // stack underflow: the matrix stays as it is
        tx = t[0]; ty = t[1]; sx = t[2]; sy = t[3];
    }

    public static synchronized void func_179109_b(float x, float y, float z) { // translate
        tx += sx * x;
        ty += sy * y;
    }

    public static synchronized void func_179152_a(float x, float y, float z) { // scale
        sx *= x;
        sy *= y;
    }

    public static void func_179147_l() {} // enableBlend

    public static void func_179084_k() {} // disableBlend

    public static void func_179089_o() {} // enableCull

    public static void func_179129_p() {} // disableCull

    public static void func_179098_w() {} // enableTexture2D

    public static void func_179090_x() {} // disableTexture2D

    public static void func_179126_j() {} // enableDepth

    public static void func_179097_i() {} // disableDepth

    public static void func_179141_d() {} // enableAlpha

    public static void func_179118_c() {} // disableAlpha

    public static void func_179140_f() {} // disableLighting

    public static void func_179103_j(int mode) {} // shadeModel

    public static void func_179131_c(float r, float g, float b, float a) {} // color

    public static void func_187401_a(SourceFactor src, DestFactor dst) {} // blendFunc

    public static void func_187428_a(SourceFactor srcRgb, DestFactor dstRgb,
                                     SourceFactor srcAlpha, DestFactor dstAlpha) {} // tryBlendFuncSeparate
}
