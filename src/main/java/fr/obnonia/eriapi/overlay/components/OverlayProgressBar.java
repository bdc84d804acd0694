package fr.obnonia.eriapi.overlay.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.RenderUtil;

/**
 * Barre de progression dans le domaine OVERLAY.
 *
 * Semantique overlay :
 * - x/y en pixels design via originalX/originalY
 * - Pas de hover, pas de selected
 * - Rendu avec RenderUtil
 * - Pas de wrapper interne : le Component de base gere visible/opacity
 *
 * Exemple d'utilisation : barre de vie, bouclier, energie, experience.
 */
public class OverlayProgressBar extends Component
{
    private float fillValue = 0.0f;
    private int fillColor = 0xFF2ECC71;
    private int bgColor = 0xAA000000;
    private String labelText = null;
    private int cornerRad = 0;

    public OverlayProgressBar(int x, int y, int width, int height)
    {
        this.originalX = x;
        this.originalY = y;
        this.originalWidth = width;
        this.originalHeight = height;
    }

    /** Valeur de remplissage 0.0-1.0 */
    public OverlayProgressBar value(float v)
    {
        // Clamped so the fill can never exceed the bar or become negative.
        this.fillValue = Math.max(0.0f, Math.min(1.0f, v));
        return this;
    }

    /** Couleur de remplissage (ARGB) */
    public OverlayProgressBar fillColor(int color)
    {
        this.fillColor = color;
        return this;
    }

    /** Couleur de fond de la barre (ARGB) */
    public OverlayProgressBar backgroundColor(int color)
    {
        this.bgColor = color;
        return this;
    }

    /** Texte centre sur la barre (ex: "75/100", "HP") */
    public OverlayProgressBar label(String text)
    {
        this.labelText = text;
        return this;
    }

    /** Rayon des coins arrondis en pixels design */
    public OverlayProgressBar cornerRadius(int radius)
    {
        this.cornerRad = radius;
        return this;
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks)
    {
        if (!visible) return;
        float eo = getEffectiveOpacity();
        if (eo <= 0.0f) return;

        // Position et taille via getX/getY/getWidth/getHeight (scale applique automatiquement)
        int sx = getX();
        int sy = getY();
        int sw = getWidth();
        int sh = getHeight();

        // cornerRad doit etre scale aussi pour correspondre aux dimensions scalees
        int scaledRadius = cornerRad > 0 ? (int)(cornerRad * Math.min(ScaleManager.factorX(), ScaleManager.factorY())) : 0;

        // --- Fond ---
        int bg = applyOpacity(bgColor);
        if (scaledRadius > 0)
        {
            RenderUtil.drawRoundedRect(sx, sy, sw, sh, scaledRadius, bg);
        }
        else
        {
            RenderUtil.drawRect(sx, sy, sw, sh, bg);
        }

        // --- Remplissage ---
        int fillW = (int)(sw * fillValue);
        if (fillW > 0)
        {
            int fg = applyOpacity(fillColor);
            if (scaledRadius > 0)
            {
                // Clipping pour que les coins arrondis soient correctement affiches
                RenderUtil.beginScissor(sx, sy, fillW, sh);
                RenderUtil.drawRoundedRect(sx, sy, sw, sh, scaledRadius, fg);
                RenderUtil.endScissor();
            }
            else
            {
                RenderUtil.drawRect(sx, sy, fillW, sh, fg);
            }
        }

        // --- Label centre ---
        if (labelText != null && !labelText.isEmpty())
        {
            int labelColor = applyOpacity(0xFFFFFFFF);
            // Vertically centred using the unscaled font height, so the label does not grow with
            // the bar.
            RenderUtil.drawCenteredText(labelText, sx, sy + (sh - RenderUtil.getTextHeight()) / 2, sw, labelColor);
        }
    }
}
