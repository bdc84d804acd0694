package fr.obnonia.eriapi.overlay.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.RenderUtil;

import net.minecraft.client.renderer.GlStateManager;

/**
 * Texte flottant qui monte et disparait.
 * Ideal pour les notifications, degats, gains de ressources.
 * Non bloquant : s'auto-supprime du parent une fois l'animation terminee.
 *
 * Exemple :
 *   FloatingText.spawn(hudRoot, 50, 50, "+10 XP")
 *       .color(0xFF44AAFF)
 *       .floatDistance(60)
 *       .duration(40);
 */
public class FloatingText extends Component
{
    private final String text;
    private int textColor = 0xFFFFFFFF;
    private float textScale = 1.0f;
    private int durationTicks = 40;
    private int floatDist = 60;
    private int fadeInTicks = 8;
    private int fadeOutTicks = 12;

    private int tick = 0;
    private boolean finished = false;

    /**
     * Private so instances are created through spawn(), which always attaches them to a parent.
     */
    private FloatingText(int x, int y, String text)
    {
        this.originalX = x;
        this.originalY = y;
        this.text = text;
    }

    /**
     * Factory : cree un FloatingText a une position design donnee et l'ajoute au conteneur.
     *
     * @param root     le conteneur parent
     * @param xDesign  position X en pixels design
     * @param yDesign  position Y en pixels design
     * @param text     le texte a afficher
     */
    public static FloatingText spawn(ContainerComponent root, int xDesign, int yDesign, String text)
    {
        FloatingText ft = new FloatingText(xDesign, yDesign, text);
        // Must be attached to a parent that calls update(); otherwise tick never advances and the
        // text never fades or leaves.
        root.add(ft);
        return ft;
    }

    /** Definit la couleur du texte (ARGB) */
    public FloatingText color(int color)
    {
        this.textColor = color;
        return this;
    }

    /** Definit le facteur d'echelle du texte */
    public FloatingText scale(float scale)
    {
        this.textScale = scale;
        return this;
    }

    /** Definit la duree totale en ticks */
    public FloatingText duration(int ticks)
    {
        this.durationTicks = ticks;
        return this;
    }

    /** Definit la distance de montee en pixels design */
    public FloatingText floatDistance(int designPx)
    {
        this.floatDist = designPx;
        return this;
    }

    /** Definit la duree du fade in en ticks */
    public FloatingText fadeInDuration(int ticks)
    {
        this.fadeInTicks = ticks;
        return this;
    }

    /** Definit la duree du fade out en ticks */
    public FloatingText fadeOutDuration(int ticks)
    {
        this.fadeOutTicks = ticks;
        return this;
    }

    @Override
    public void update()
    {
        // Guards against removing itself twice if update is called again after finishing.
        if (finished) return;

        tick++;

        // Removal happens inside update, so the parent must tolerate a child removing itself
        // during its update pass.
        if (tick >= durationTicks)
        {
            finished = true;
            // Auto-supprimer du parent
            if (parent != null)
            {
                parent.remove(this);
            }
        }
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks)
    {
        if (!visible || finished) return;

        // Calculer l'offset de montee (en pixels design, converti en pixels ecran)
        float t = (float) tick / Math.max(1, durationTicks);
        // Example floatDistance 60, duration 40, tick 20: offset is -30 design pixels, i.e.
        // halfway up.
        float offsetDesign = -floatDist * t; // negatif = monte vers le haut
        // Convertir l'offset design en pixels ecran
        float offsetScreen = (float) (offsetDesign * ScaleManager.factorY());

        // Calculer l'alpha selon le fade in/out
        float alpha = 1.0f;

        // Fade in
        if (tick < fadeInTicks && fadeInTicks > 0)
        {
            alpha = (float) tick / fadeInTicks;
        }

        // Fade out
        int fadeOutStart = durationTicks - fadeOutTicks;
        if (tick >= fadeOutStart && fadeOutTicks > 0)
        {
            float fadeT = (float)(tick - fadeOutStart) / fadeOutTicks;
            alpha *= (1.0f - fadeT);
        }

        // Clamped because mismatched durations can push the fade factors outside 0..1.
        alpha = Math.max(0.0f, Math.min(1.0f, alpha));
        float effectiveAlpha = alpha * getEffectiveOpacity();

        if (effectiveAlpha <= 0.0f) return;

        // Position avec offset de montee
        int baseX = getX();
        int baseY = getY() + (int) offsetScreen;

        // Appliquer la couleur avec l'alpha
        int color = applyAlphaToColor(textColor, effectiveAlpha);

        // Rendu du texte avec scale via GL
        GlStateManager.func_179094_E();
        // The translate is applied before the scale, so the position is in unscaled screen pixels
        // and only the glyphs grow.
        GlStateManager.func_179109_b(baseX, baseY, 0.0f);
        GlStateManager.func_179152_a(textScale, textScale, 1.0f);

        RenderUtil.drawTextShadow(text != null ? text : "", 0, 0, color);

        // Pops the matrix pushed above; both must stay paired or later HUD drawing inherits this
        // transform.
        GlStateManager.func_179121_F();
    }

    /** Applique l'alpha sur une couleur ARGB */
    private static int applyAlphaToColor(int color, float alpha)
    {
        int a = (int) (((color >> 24) & 0xFF) * alpha);
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /** Indique si l'animation est terminee */
    public boolean isFinished()
    {
        return finished;
    }
}
