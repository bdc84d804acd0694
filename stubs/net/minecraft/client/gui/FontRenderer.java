// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.gui;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.opengl.GL11;

/**
 * Measures text at 6 GUI pixels per character (formatting codes "§x" take no room) and 9 high.
 * Draw calls record each string at its on-screen GUI position (through GlStateManager's
 * transform), leaving out text that lies wholly outside the display or an enabled scissor box;
 * the host reads the records with takeDrawn().
 */
public class FontRenderer {
    private static final int CHAR_WIDTH = 6;

    public int field_78288_b = 9; // FONT_HEIGHT
    private final List<String> drawn = new ArrayList<String>();

    public int func_78256_a(String text) { // getStringWidth
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            // A bold code (§l) adds no width here, where the game adds one pixel per bold
            // character.
            if (text.charAt(i) == '\u00a7') i++; // the code and its letter are not drawn
            else width += CHAR_WIDTH;
        }
        return width;
    }

    /** The longest start of the text (codes kept) whose width is at most the given width. */
    public String func_78269_a(String text, int width) { // trimStringToWidth
        StringBuilder out = new StringBuilder();
        int used = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                out.append(c);
                if (i + 1 < text.length()) out.append(text.charAt(++i));
                continue;
            }
            used += CHAR_WIDTH;
            if (used > width) break;
            out.append(c);
        }
        return out.toString();
    }

    public int func_78276_b(String text, int x, int y, int color) { // drawString
        // The color argument is ignored and is never recorded.
        return draw(text, x, y, false);
    }

    public int func_175063_a(String text, float x, float y, int color) { // drawStringWithShadow
        return draw(text, x, y, true);
    }

    /** Plain method for the host: the strings drawn since the last call ("x,y text"), then clears them. */
    public synchronized List<String> takeDrawn() {
        List<String> out = new ArrayList<String>(drawn);
        drawn.clear();
        return out;
    }

    private int draw(String text, float x, float y, boolean shadow) {
        if (text == null) return 0;
        int width = func_78256_a(text);
        String plain = stripCodes(text);
        double[] t = GlStateManager.currentTransform();
        double gx = t[0] + t[2] * x;
        double gy = t[1] + t[3] * y;
        if (!plain.isEmpty() && visible(gx, gy, gx + t[2] * width, gy + t[3] * field_78288_b)) {
            synchronized (this) {
                drawn.add(Math.round(gx) + "," + Math.round(gy) + " " + plain);
            }
        }
        return (int) x + width + (shadow ? 1 : 0);
    }

    /**
     * False when the text box (GUI units) lies wholly outside the display, or outside the scissor
     * box while the scissor test is on: such text does not show on the screen.
     */
    private static boolean visible(double x1, double y1, double x2, double y2) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null) return true;
        int f = new ScaledResolution(mc).func_78325_e();
        // to display pixels, origin bottom-left like the scissor box
        double left = Math.min(x1, x2) * f, right = Math.max(x1, x2) * f;
        double bottom = mc.field_71440_d - Math.max(y1, y2) * f, top = mc.field_71440_d - Math.min(y1, y2) * f;
        if (!overlaps(left, right, bottom, top, 0, 0, mc.field_71443_c, mc.field_71440_d)) return false;
        if (!GL11.glIsEnabled(GL11.GL_SCISSOR_TEST)) return true;
        IntBuffer box = IntBuffer.allocate(4);
        GL11.glGetInteger(GL11.GL_SCISSOR_BOX, box);
        return overlaps(left, right, bottom, top, box.get(0), box.get(1), box.get(2), box.get(3));
    }

    private static boolean overlaps(double left, double right, double bottom, double top, int x, int y, int w, int h) {
        return right > x && left < x + w && top > y && bottom < y + h;
    }

    private static String stripCodes(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7') i++;
            else out.append(text.charAt(i));
        }
        return out.toString();
    }
}
