// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** GUI size: the display size divided by the GUI scale (1920x1080 at scale 2 gives 960x540). */
public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private final int scaleFactor;

    public ScaledResolution(Minecraft mc) {
        int width = mc.field_71443_c;
        int height = mc.field_71440_d;
        int guiScale = mc.field_71474_y.field_74335_Z;
        if (guiScale == 0) guiScale = 1000; // auto: as large as the display allows
        int scale = 1;
        // the GUI must stay at least 320x240
        while (scale < guiScale && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        // Unlike the game, this never steps down from an odd scale under a forced Unicode font.
        this.scaleFactor = scale;
        this.scaledWidth = (int) Math.ceil((double) width / scale);
        this.scaledHeight = (int) Math.ceil((double) height / scale);
    }

    public int func_78326_a() { return scaledWidth; } // getScaledWidth

    public int func_78328_b() { return scaledHeight; } // getScaledHeight

    public int func_78325_e() { return scaleFactor; } // getScaleFactor
}
