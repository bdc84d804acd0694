package fr.obnonia.eriapi.gui.core;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;

/**
 * Convertit depuis un espace de design (résolution de référence) vers
 * la résolution réelle du scaled resolution de Minecraft.
 *
 * Usage :
 *   int realX = ScaleManager.scaleX(500);   // 500 en design → px réels
 *   int realY = ScaleManager.scaleY(300);
 *   int realW = ScaleManager.scaleW(200);
 */
public class ScaleManager {

    /** Largeur de référence (design) */
    private static int designWidth  = 1920;
    /** Hauteur de référence (design) */
    private static int designHeight = 1080;

    private ScaleManager() {}

    /**
     * Définit la résolution de référence de l'interface.
     * Par défaut : 1920x1080.
     */
    public static void setDesignResolution(int width, int height) {
        // No check is made; a zero width or height makes the scale methods divide by zero.
        designWidth  = width;
        designHeight = height;
    }

    public static int getDesignWidth()  { return designWidth; }
    public static int getDesignHeight() { return designHeight; }

    // ── Résolution réelle ────────────────────────────────────────────────────

    private static ScaledResolution getScaled() {
        // A new ScaledResolution is built on each call, so values track window resizes and GUI
        // scale changes.
        return new ScaledResolution(Minecraft.func_71410_x());
    }

    public static int getScaledWidth()  { return getScaled().func_78326_a(); }
    public static int getScaledHeight() { return getScaled().func_78328_b(); }

    // ── Conversion design → réel ─────────────────────────────────────────────

    /** Convertit une coordonnée X design → coordonnée X réelle */
    public static int scaleX(int designX) {
        // The double cast avoids integer overflow and truncation; e.g. 500 design at 960 scaled
        // over 1920 gives 250.
        return (int) Math.round((double) designX * getScaledWidth() / designWidth);
    }

    /** Convertit une coordonnée Y design → coordonnée Y réelle */
    public static int scaleY(int designY) {
        return (int) Math.round((double) designY * getScaledHeight() / designHeight);
    }

    /** Convertit une coordonnée X design → coordonnée X réelle */
    public static int scaleX(float designX) {
        // Same as the int form; a float input is widened to double before rounding.
        return (int) Math.round((double) designX * getScaledWidth() / designWidth);
    }

    /** Convertit une coordonnée Y design → coordonnée Y réelle */
    public static int scaleY(float designY) {
        return (int) Math.round((double) designY * getScaledHeight() / designHeight);
    }

    /** Convertit une largeur design → largeur réelle */
    public static int scaleW(int designW) {
        // Widths use the X ratio, so scaleW(w) always equals scaleX(w).
        return scaleX(designW);
    }

    /** Convertit une hauteur design → hauteur réelle */
    public static int scaleH(int designH) {
        return scaleY(designH);
    }

    public static int scaleW(float designW) {
        return scaleX(designW);
    }

    public static int scaleH(float designH) {
        return scaleY(designH);
    }

    public static float scaleXf(float designX) {
        // Unrounded result, for sub-pixel placement where the int forms would snap.
        return designX * getScaledWidth() / designWidth;
    }

    public static float scaleYf(float designY) {
        return designY * getScaledHeight() / designHeight;
    }

    public static float scaleWf(float designW) {
        return scaleXf(designW);
    }

    public static float scaleHf(float designH) {
        return scaleYf(designH);
    }

    // ── Facteurs ─────────────────────────────────────────────────────────────

    /** Facteur d'échelle X (réel / design) */
    public static double factorX() {
        // Scaled width over design width; e.g. 960 over 1920 gives 0.5.
        return (double) getScaledWidth() / designWidth;
    }

    /** Facteur d'échelle Y (réel / design) */
    public static double factorY() {
        return (double) getScaledHeight() / designHeight;
    }

    // ── Centrage ─────────────────────────────────────────────────────────────

    /**
     * Retourne la coordonnée X (design) pour centrer une largeur design.
     */
    public static int centerX(int designW) {
        // Result is in design units and needs scaleX to reach screen space; a width larger than
        // the design width gives a negative value.
        return (designWidth - designW) / 2;
    }

    /**
     * Retourne la coordonnée Y (design) pour centrer une hauteur design.
     */
    public static int centerY(int designH) {
        return (designHeight - designH) / 2;
    }

    // ── Inverse (réel → design) pour la souris ───────────────────────────────

    /**
     * Convertit une coordonnée X réelle (souris) → coordonnée X design.
     */
    public static int unscaleX(int screenX) {
        // Inverse of scaleX for mouse input; rounding both ways can shift a value by one unit,
        // e.g. 333 to 167 then back to 334.
        return (int) Math.round((double) screenX * designWidth / getScaledWidth());
    }

    /**
     * Convertit une coordonnée Y réelle (souris) → coordonnée Y design.
     */
    public static int unscaleY(int screenY) {
        return (int) Math.round((double) screenY * designHeight / getScaledHeight());
    }
}
