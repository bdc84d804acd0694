/*
 * Draws a multi-line tooltip near the mouse. The text is split on newlines and the box is sized to
 * the widest line plus padding. It is placed 12 pixels right of and 12 above the cursor and pushed
 * back inside the screen, then filled with a background, a one-pixel inner frame and shadowed
 * text.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;

public final class Tooltip {

    private static final int PADDING = 4;
    private static final int BG_COLOR = 0xF0100010;
    private static final int BORDER_OUT = 0xFF505000;
    private static final int BORDER_IN = 0xFF28007F;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    private Tooltip() {}

    public static void render(String text, int mouseX, int mouseY) {
        if (text == null || text.isEmpty()) return;

        String[] lines = text.split("\n");
        List<String> lineList = new ArrayList<>();
        for (String line : lines) lineList.add(line);

        int maxWidth = 0;
        for (String line : lineList) {
            int w = RenderUtil.getScaledTextWidth(line);
            if (w > maxWidth) maxWidth = w;
        }

        int lineHeight = RenderUtil.getScaledTextHeight();
        // Lines are spaced lineHeight+1 apart with no gap after the last one, so three lines of
        // height 9 give 3*10-1 = 29, and 37 with padding.
        int totalHeight = lineList.size() * (lineHeight + 1) - 1;
        int tooltipW = maxWidth + PADDING * 2;
        int tooltipH = totalHeight + PADDING * 2;

        int x = mouseX + 12;
        int y = mouseY - 12;

        Minecraft mc = Minecraft.func_71410_x();
        int screenW = new ScaledResolution(mc).func_78326_a();
        int screenH = new ScaledResolution(mc).func_78328_b();

        // A box that would cross the right edge flips to the cursor's left: screen width 320,
        // mouseX 300 and width 50 give x = 300-50-4 = 246. The bottom is then pulled in to 2
        // pixels above the screen edge, and the left and top clamps, applied last, win over these.
        if (x + tooltipW > screenW) x = mouseX - tooltipW - 4;
        if (x < 2) x = 2;
        if (y + tooltipH > screenH) y = screenH - tooltipH - 2;
        if (y < 2) y = 2;

        // Background
        RenderUtil.drawRect(x - 1, y - 1, tooltipW + 2, tooltipH + 2, BG_COLOR);
        RenderUtil.drawRect(x, y, tooltipW, tooltipH, BG_COLOR);
        // Four one-pixel strips along the inner edges form the frame over the two background
        // rectangles.
        RenderUtil.drawRect(x, y, tooltipW, 1, BORDER_IN);
        RenderUtil.drawRect(x, y + tooltipH - 1, tooltipW, 1, BORDER_IN);
        RenderUtil.drawRect(x, y, 1, tooltipH, BORDER_IN);
        RenderUtil.drawRect(x + tooltipW - 1, y, 1, tooltipH, BORDER_IN);

        // Text
        int textY = y + PADDING;
        for (String line : lineList) {
            RenderUtil.drawScaledTextShadow(line, x + PADDING, textY, TEXT_COLOR);
            textY += lineHeight + 1;
        }
    }
}
