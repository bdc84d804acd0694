// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.client.config;

import java.util.List;

import net.minecraft.client.gui.FontRenderer;

public class GuiUtils {
    /**
     * Writes a tooltip box of lines beside the mouse: 12 right and 12 up, or on the left of the
     * mouse when it would leave the screen; the first line (the title) has 2 more below it. The
     * box itself draws nothing here; a maxTextWidth above 0 is a wrap width that is not applied.
     */
    public static void drawHoveringText(List<String> lines, int mouseX, int mouseY, int screenWidth,
                                        int screenHeight, int maxTextWidth, FontRenderer font) {
        if (lines.isEmpty()) return;
        int width = 0;
        for (String line : lines) width = Math.max(width, font.func_78256_a(line));
        int height = 8 + (lines.size() > 1 ? 2 + (lines.size() - 1) * 10 : 0);

        int x = mouseX + 12;
        if (x + width + 4 > screenWidth) x = Math.max(4, mouseX - 16 - width);
        int y = mouseY - 12;
        if (y + height + 6 > screenHeight) y = screenHeight - height - 6;
        if (y < 4) y = 4;

        for (int i = 0; i < lines.size(); i++) {
            font.func_175063_a(lines.get(i), x, y, -1);
            if (i == 0) y += 2;
            y += 10;
        }
    }
}
