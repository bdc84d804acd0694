// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package org.lwjgl.opengl;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.GlStateManager;

/**
 * The renderer: draws nothing, but remembers the enabled flags, the scissor box and the size
 * given to each texture, which callers read back. Matrix calls share GlStateManager's stack.
 */
public class GL11 {
    public static final int GL_POINTS = 0;
    public static final int GL_LINE_LOOP = 2;
    public static final int GL_LINE_STRIP = 3;
    public static final int GL_TRIANGLES = 4;
    public static final int GL_TRIANGLE_STRIP = 5;
    public static final int GL_TRIANGLE_FAN = 6;
    public static final int GL_QUADS = 7;
    public static final int GL_POINT_SMOOTH = 0x0B10;
    public static final int GL_SCISSOR_BOX = 0x0C10;
    public static final int GL_SCISSOR_TEST = 0x0C11;
    public static final int GL_POINT_SMOOTH_HINT = 0x0C51;
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_TEXTURE_WIDTH = 0x1000;
    public static final int GL_TEXTURE_HEIGHT = 0x1001;
    public static final int GL_NICEST = 0x1102;
    public static final int GL_UNSIGNED_BYTE = 0x1401;
    public static final int GL_RGBA = 0x1908;
    public static final int GL_FLAT = 0x1D00;
    public static final int GL_SMOOTH = 0x1D01;

    private static final Set<Integer> enabled = new HashSet<Integer>();
    private static final int[] scissorBox = new int[4];
    private static final Map<Integer, int[]> textureSizes = new HashMap<Integer, int[]>();
    private static int nextTexture = 1;
    private static int boundTexture;

    /**
     * Every capability starts disabled here, whereas OpenGL starts a few, such as GL_DITHER,
     * enabled.
     */
    public static synchronized void glEnable(int cap) { enabled.add(cap); }

    public static synchronized void glDisable(int cap) { enabled.remove(cap); }

    public static synchronized boolean glIsEnabled(int cap) { return enabled.contains(cap); }

    public static synchronized void glScissor(int x, int y, int width, int height) {
        scissorBox[0] = x;
        scissorBox[1] = y;
        scissorBox[2] = width;
        scissorBox[3] = height;
    }

    /** Only GL_SCISSOR_BOX is known: its four values are put from the buffer's position. */
    public static synchronized void glGetInteger(int pname, IntBuffer params) {
        if (pname == GL_SCISSOR_BOX) {
            for (int i = 0; i < 4; i++) params.put(params.position() + i, scissorBox[i]);
        }
    }

    public static synchronized int glGenTextures() { return nextTexture++; }

    /**
     * The target is ignored and a single binding is kept for all targets, unlike OpenGL, which
     * keeps a separate binding for each texture target.
     */
    public static synchronized void glBindTexture(int target, int texture) { boundTexture = texture; }

    /** Remembers the size of the bound texture (level 0); the pixels are not kept. */
    public static synchronized void glTexImage2D(int target, int level, int internalFormat, int width,
                                                 int height, int border, int format, int type, IntBuffer pixels) {
        if (level == 0) textureSizes.put(boundTexture, new int[]{width, height});
    }

    public static synchronized int glGetTexLevelParameteri(int target, int level, int pname) {
        int[] size = textureSizes.get(boundTexture);
        if (size == null || level != 0) return 0;
        if (pname == GL_TEXTURE_WIDTH) return size[0];
        if (pname == GL_TEXTURE_HEIGHT) return size[1];
        return 0;
    }

    public static void glPushMatrix() { GlStateManager.func_179094_E(); }

    public static void glPopMatrix() { GlStateManager.func_179121_F(); }

    public static void glTranslatef(float x, float y, float z) { GlStateManager.func_179109_b(x, y, z); }

    public static void glScalef(float x, float y, float z) { GlStateManager.func_179152_a(x, y, z); }

    /**
     * Hints, line width and point size are dropped here, while OpenGL stores each of them as
     * state.
     */
    public static void glHint(int target, int mode) {}

    public static void glLineWidth(float width) {}

    public static void glPointSize(float size) {}
}
