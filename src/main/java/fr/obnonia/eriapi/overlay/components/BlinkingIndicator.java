package fr.obnonia.eriapi.overlay.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.ScaleMode;
import fr.obnonia.eriapi.gui.util.TextureRenderer;

import net.minecraft.util.ResourceLocation;

/**
 * Indicateur clignotant ou pulse pour les overlays.
 *
 * Supporte deux modes :
 * - Blink (defaut) : on/off selon un intervalle
 * - Pulse : variation d'opacite sinusoidale continue
 *
 * Exemple :
 *   BlinkingIndicator alert = new BlinkingIndicator(100, 50, 8)
 *       .color(0xFFFF4444)
 *       .interval(15)
 *       .pulseMode(true);
 *   hud.add(alert);
 */
public class BlinkingIndicator extends Component
{
    private int color = 0xFFFF4444;
    private int intervalTicks = 20;
    private ResourceLocation texture = null;
    private float onDuration = 0.5f;  // pourcentage du cycle ON (0.0 - 1.0)
    private boolean pulse = false;     // false = blink, true = pulse sinusoidal

    private int tick = 0;

    public BlinkingIndicator(int x, int y, int size)
    {
        this.originalX = x;
        this.originalY = y;
        this.originalWidth = size;
        this.originalHeight = size;
    }

    /** Definit la couleur de l'indicateur (ARGB) */
    public BlinkingIndicator color(int color)
    {
        this.color = color;
        return this;
    }

    /** Definit l'intervalle de clignotement en ticks */
    public BlinkingIndicator interval(int ticks)
    {
        // Clamped to at least 1, which keeps the tick modulus and the pulse phase division from
        // dividing by zero.
        this.intervalTicks = Math.max(1, ticks);
        return this;
    }

    /** Definit une texture au lieu d'un cercle colore */
    public BlinkingIndicator texture(ResourceLocation tex)
    {
        this.texture = tex;
        return this;
    }

    /** Definit le ratio ON du cycle (0.0 = toujours off, 1.0 = toujours on) */
    public BlinkingIndicator onDuration(float ratio)
    {
        this.onDuration = Math.max(0.0f, Math.min(1.0f, ratio));
        return this;
    }

    /** true = pulse sinusoidal continu, false = blink on/off */
    public BlinkingIndicator pulseMode(boolean enabled)
    {
        this.pulse = enabled;
        return this;
    }

    @Override
    public void update()
    {
        tick++;
        // tick stays in [0, intervalTicks); it only advances when update() is called by the owner.
        if (tick >= intervalTicks) tick = 0;
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks)
    {
        if (!visible) return;

        float parentOpacity = getEffectiveOpacity();
        if (parentOpacity <= 0.0f) return;

        int sx = getX();
        int sy = getY();
        int sw = getWidth();
        int sh = getHeight();

        float drawOpacity;
        float scaleExtra = 1.0f;

        if (pulse)
        {
            // Pulse sinusoidal : opacite et scale varient
            float phase = (float) (2.0 * Math.PI * tick / intervalTicks);
            float sin = (float) Math.sin(phase);
            // sin va de -1 a 1, on remappe : 0.3 (min) a 1.0 (max)
            float t = (sin + 1.0f) * 0.5f; // 0 a 1
            // Opacity ranges 0.3 to 1.0 and size 85% to 100%, so a pulsing indicator is never
            // fully hidden.
            drawOpacity = 0.3f + t * 0.7f;
            scaleExtra = 0.85f + t * 0.15f;
        }
        else
        {
            // Blink on/off
            float onTicks = intervalTicks * onDuration;
            // Example interval 20, onDuration 0.5: visible for ticks 0 to 9, hidden for 10 to 19.
            drawOpacity = (tick < onTicks) ? 1.0f : 0.0f;
        }

        float effectiveOpacity = drawOpacity * parentOpacity;
        if (effectiveOpacity <= 0.0f) return;

        // Appliquer le scaleExtra en centrant
        int drawX = sx;
        int drawY = sy;
        int drawW = sw;
        int drawH = sh;

        if (scaleExtra != 1.0f)
        {
            int newW = (int) (sw * scaleExtra);
            int newH = (int) (sh * scaleExtra);
            // Shrinking is split on both sides so the indicator stays centred on its original box.
            drawX = sx + (sw - newW) / 2;
            drawY = sy + (sh - newH) / 2;
            drawW = newW;
            drawH = newH;
        }

        if (texture != null)
        {
            TextureRenderer.draw(texture, drawX, drawY, drawW, drawH, ScaleMode.FIT, color, effectiveOpacity);
        }
        else
        {
            int cx = drawX + drawW / 2;
            int cy = drawY + drawH / 2;
            // Fits the circle in the smaller side, so a non-square box gives a centred circle.
            int radius = Math.min(drawW, drawH) / 2;
            int c = applyAlpha(color, effectiveOpacity);
            RenderUtil.drawFilledCircle(cx, cy, radius, c);
        }
    }

    /** Applique l'opacite sur la composante alpha d'une couleur ARGB */
    private static int applyAlpha(int color, float alpha)
    {
        // Scales the existing alpha instead of replacing it, so a semi-transparent base colour
        // stays proportionally lighter.
        int a = (int) (((color >> 24) & 0xFF) * alpha);
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
