/*
 * Packs and unpacks 32-bit ARGB colours, with alpha in the top byte, then red, green and blue.
 * Named constants, the builders `of`, `fromHex` and `withAlpha`, and `lerp` all produce that
 * layout, and the channel accessors read it back.
 */
package fr.obnonia.eriapi.gui.util;

/**
 * Constantes de couleur pré-définies au format ARGB 32 bits.
 * Accessible via Colors.WHITE, Colors.BLACK, etc.
 */
public final class Colors {

    private Colors() {}

    // ── Primaires ───────────────────────────────────────────────────────────
    public static final int WHITE       = 0xFFFFFFFF;
    public static final int BLACK       = 0xFF000000;
    public static final int RED         = 0xFFFF4444;
    public static final int GREEN       = 0xFF44FF44;
    public static final int BLUE        = 0xFF4488FF;
    public static final int CYAN        = 0xFF00DDFF;
    public static final int YELLOW      = 0xFFFFFF44;
    public static final int ORANGE      = 0xFFFF8833;
    public static final int PURPLE      = 0xFFAA44FF;
    public static final int PINK        = 0xFFFF66AA;

    // ── Nuances ─────────────────────────────────────────────────────────────
    public static final int DARK_GRAY   = 0xFF222222;
    public static final int GRAY        = 0xFF666666;
    public static final int MEDIUM_GRAY = 0xFF888888;
    public static final int LIGHT_GRAY  = 0xFFCCCCCC;
    /**
     * Its alpha is 0, so `ContainerComponent`, which draws only when `alpha` of the colour is
     * above 0, skips any background, border or glow left at this default.
     */
    public static final int TRANSPARENT = 0x00000000;

    // ── Overlays ────────────────────────────────────────────────────────────
    public static final int OVERLAY     = 0xAA000000;
    /**
     * The overlays share black RGB and differ only in alpha, from 0x55 up to 0xCC.
     */
    public static final int OVERLAY_LIGHT = 0x55000000;
    public static final int OVERLAY_DARK  = 0xCC000000;

    // ── UI élément ──────────────────────────────────────────────────────────
    public static final int BUTTON_DEFAULT  = 0xFF335577;
    public static final int BUTTON_HOVER    = 0xFF4477AA;
    public static final int BUTTON_PRESSED  = 0xFF224466;
    public static final int BUTTON_DISABLED = 0xFF444444;
    public static final int BUTTON_TEXT     = 0xFFFFFFFF;
    public static final int INPUT_BG        = 0xFF1A1A1A;
    public static final int INPUT_BORDER    = 0xFF555555;
    public static final int INPUT_BORDER_FOCUS = 0xFF00DDFF;
    public static final int INPUT_TEXT      = 0xFFFFFFFF;
    public static final int INPUT_PLACEHOLDER = 0xFF888888;
    public static final int INPUT_CURSOR    = 0xFFFFFFFF;
    public static final int PANEL_BG        = 0xDD1E1E2E;
    public static final int PANEL_BORDER    = 0xFF3E3E5E;

    // ── Méthodes utilitaires ────────────────────────────────────────────────

    public static int of(int r, int g, int b) {
        // Alpha is forced to 0xFF, and each channel keeps only its low 8 bits, so 256 becomes 0;
        // for example, of(255, 128, 0) gives 0xFFFF8000.
        return 0xFF000000 | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    public static int of(int a, int r, int g, int b) {
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    public static int fromHex(String hex) {
        // Six digits get an opaque alpha prepended, so "#336699" becomes "FF336699", which is
        // 0xFF336699. Parsing as a long lets values above 0x7FFFFFFF through, and the int cast
        // keeps their low 32 bits.
        hex = hex.replace("#", "").replace("0x", "");
        if (hex.length() == 6) hex = "FF" + hex;
        return (int) Long.parseLong(hex, 16);
    }

    public static int withAlpha(int color, int alpha) {
        // Replaces only the top byte; RGB is kept and alpha is masked to 8 bits.
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    public static int lerp(int colorA, int colorB, float t) {
        // t = 0 gives colorA and t = 1 gives colorB, with each channel truncated toward zero: red
        // going from 0 to 255 at t = 0.5 gives 127. t is not clamped, so channels outside 0 to 255
        // wrap through the masks in `of`.
        int a = (int) (alpha(colorA) + t * (alpha(colorB) - alpha(colorA)));
        int r = (int) (red(colorA)   + t * (red(colorB)   - red(colorA)));
        int g = (int) (green(colorA) + t * (green(colorB) - green(colorA)));
        int b = (int) (blue(colorA)  + t * (blue(colorB)  - blue(colorA)));
        return of(a, r, g, b);
    }

    // ── Accesseurs de canal ─────────────────────────────────────────────────

    public static int alpha(int color) { return (color >> 24) & 0xFF; }
    /**
     * Each accessor shifts its channel down and keeps 8 bits; in `alpha`, the mask also drops the
     * sign bits that >> copies in when alpha is 0x80 or more.
     */
    public static int red(int color)   { return (color >> 16) & 0xFF; }
    public static int green(int color) { return (color >> 8)  & 0xFF; }
    public static int blue(int color)  { return  color        & 0xFF; }
}
