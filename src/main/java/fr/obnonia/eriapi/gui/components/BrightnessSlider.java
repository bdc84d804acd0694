package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.RenderUtil;

import java.awt.Color;

/**
 * BrightnessSlider — slider gradient noir→couleur pure pour contrôler
 * la luminosité du color picker.
 *
 * <p>Hérite de Slider pour profiter de sa logique de saisie et de ses callbacks.
 * On override juste render() pour afficher un gradient de fond au lieu d'une
 * track grise.</p>
 *
 * <p>Range fixe 0→1, pas fin de 0.01, sans affichage de la valeur.</p>
 */
public class BrightnessSlider extends Slider {

    /** Référence vers la ColorWheel pour récupérer la teinte pure lors du rendu. */
    private final ColorWheel colorWheel;

    /**
     * @param colorWheel la roue associée — fournit la teinte pure (RGB sans
     *                   modulation de luminosité) pour le gradient de fond.
     */
    public BrightnessSlider(ColorWheel colorWheel) {
        // value() runs before onValueChange is registered, so the initial sync does not write back
        // to the wheel.
        this.colorWheel = colorWheel;

        /* Configuration : range fixe, pas fin, pas d'affichage de valeur, callback. */
        range(0f, 1f);
        step(0.01f);
        value(colorWheel.getBrightness());
        showValue(false);

        /* Couleurs principales transparentes — on override render() pour mettre
           notre propre gradient mais on garde la logique interne du Slider. */
        trackColor(0);
        fillColor(0);       // pas de fill — le gradient sert de fond

        onValueChange(val -> {
            // Every slider change writes the wheel's brightness field and asks the wheel to
            // recompute its color.
            colorWheel.brightness = val;
            colorWheel.refreshColor();
        });
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;

        updateHover(mouseX, mouseY);

        int x = getX();
        int y = getY();
        int w = getWidth();
        int h = getHeight();

        /* Track centrée verticalement avec hauteur en pixels post-scale */
        int sTrackH = ScaleManager.scaleH(10);
        // The 10 design px track height is scaled with scaleH and centered inside the component.
        int trackY = y + (h - sTrackH) / 2;

        /* Gradient noir → couleur pure (la teinte+saturation actuelles). */
        int pureColor = Color.HSBtoRGB(
                colorWheel.getHue(), colorWheel.getSaturation(), 1f);
        // The alpha is forced to opaque so the end of the gradient is never translucent.
        pureColor = 0xFF000000 | (pureColor & 0x00FFFFFF);
        RenderUtil.drawGradientH(
                x, trackY, w, sTrackH, 0xFF000000, pureColor);

        /* Le reste (handle, etc.) est rendu par Slider.render() ; sa track et
           son fill sont transparents via trackColor(0)/fillColor(0). */
        super.render(mouseX, mouseY, partialTicks);
    }

    /* ── Override setters pour retourner BrightnessSlider au lieu de Slider ──
       Permet de conserver le type lors du chaînage. */

    @Override
    public BrightnessSlider originalPos(int x, int y) { super.originalPos(x, y); return this; }

    @Override
    public BrightnessSlider originalSize(int w, int h) { super.originalSize(w, h); return this; }

    @Override
    public BrightnessSlider visible(boolean v) { super.visible(v); return this; }

    @Override
    public BrightnessSlider enabled(boolean e) { super.enabled(e); return this; }
}
