/*
 * Draws a progress bar with a background and an optional border. The fill width follows a
 * displayed value that eases toward the requested progress, using the real time elapsed between
 * renders so that the speed does not depend on frame rate. The fill is either a plain colour, a
 * rounded rect, or a texture clipped to the filled width. An optional centred label shows the
 * requested percentage. All settings are fluent setters that return the bar for chaining.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.ScaleMode;
import fr.obnonia.eriapi.gui.util.TextureRenderer;

import net.minecraft.util.ResourceLocation;

/**
 * Barre de progression.
 *
 * Supporte la valeur (0.0 → 1.0), la couleur de remplissage,
 * l'affichage du pourcentage, et une animation de transition.
 *
 * Exemple:
 *   ProgressBar bar = new ProgressBar()
 *       .originalPos(30, 60)
 *       .originalSize(200, 18)
 *       .progress(0.65f)
 *       .showPercentage(true)
 *       .fillColor(0xFF00CC88);
 */
public class ProgressBar extends Component {

    /**
     * progress is the clamped target in [0, 1]. displayProgress is what is drawn and trails the
     * target. lastRenderNs stays 0 until the first frame.
     */
    private float  progress        = 0f;
    private float  displayProgress = 0f;
    private long   lastRenderNs    = 0L;

    private int     backgroundColor = 0xFF2B2B2B;
    private int     fillColor       = 0xFF00D4FF;
    private int     borderColor     = 0xFF808080;
    private int     textColor       = 0xFFFFFFFF;
    private boolean showPercentage  = true;
    private boolean animated        = true;
    /**
     * This is the fraction of the remaining gap closed per sixtieth of a second. A value of 1
     * jumps to the target in a single frame.
     */
    private float   animSpeed       = 0.05f;
    private int     cornerRadius    = 0;
    private int     borderThickness = 1;

    // ── Texture de remplissage ───────────────────────────────────────────────
    private ResourceLocation fillImage;
    /**
     * These texture settings are used only while fillImage is non-null.
     */
    private ScaleMode        fillScaleMode    = ScaleMode.STRETCH;
    private int              fillImageTint    = 0xFFFFFFFF;
    private int              fillSliceBorder  = 0;

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;

        int x = getX();
        int y = getY();
        int w = getWidth();
        int h = getHeight();

        // Animation — dt basé sur le temps réel (System.nanoTime)
        long now = System.nanoTime();
        // Easing runs only when animation is on, the gap exceeds 0.002 and an earlier frame
        // exists. Otherwise the drawn value snaps to the target, which includes the first frame.
        if (animated && Math.abs(displayProgress - progress) > 0.002f && lastRenderNs > 0L) {
            float dtSec  = (now - lastRenderNs) / 1_000_000_000f;
            // Raising (1 - speed) to the number of elapsed 60 Hz frames keeps the motion
            // time-based. With speed 0.05, one frame at 60 fps gives 0.05 and one frame at 30 fps
            // gives 1 - 0.95^2 = 0.0975.
            float factor = 1f - (float) Math.pow(1f - animSpeed, dtSec * 60f);
            displayProgress += (progress - displayProgress) * factor;
        } else {
            displayProgress = progress;
        }
        // The timestamp is stored on every frame, even when snapping, so the next step measures
        // only one frame.
        lastRenderNs = now;

        // The corner radius scales by the smaller of the two scale factors: radius 4 with factors
        // 1.5 and 2 becomes 6.
        int scaledRadius = cornerRadius > 0
                ? (int)(cornerRadius * Math.min(ScaleManager.factorX(), ScaleManager.factorY()))
                : 0;

        // Fond coloré, sauf si une image de fond est dessinée
        if (!renderBackgroundImage(x, y, w, h)) {
            if (scaledRadius > 0) {
                RenderUtil.drawRoundedRect(x, y, w, h, scaledRadius, backgroundColor);
            } else {
                RenderUtil.drawRect(x, y, w, h, backgroundColor);
            }
        }

        // Bordure
        if (Colors.alpha(borderColor) > 0 && borderThickness > 0) {
            // The border is skipped when it is fully transparent or its thickness is not positive.
            RenderUtil.drawRectOutline(x, y, w, h, borderColor, borderThickness);
        }

        // Barre de progression
        int innerPad = borderThickness;
        // The fill spans the inner width times the displayed value, truncated to whole pixels:
        // w=200 with border 1 at 0.65 gives (int) 128.7 = 128.
        int fillW = (int) ((w - 2 * innerPad) * displayProgress);
        if (fillW > 0) {
            int fx = x + innerPad;
            int fy = y + innerPad;
            int fh = h - 2 * innerPad;

            if (fillImage != null) {
                // Remplissage par texture, tronquée à fillW via scissor
                float eo = getEffectiveOpacity();
                if (eo > 0f) {
                    RenderUtil.beginScissor(fx, fy, fillW, fh);
                    // The texture is laid out at the full inner width and then clipped to fillW,
                    // so the image is revealed rather than squashed as progress grows.
                    TextureRenderer.draw(fillImage, fx, fy,
                            w - 2 * innerPad, fh,
                            fillScaleMode, fillImageTint, eo, fillSliceBorder);
                    RenderUtil.endScissor();
                }
            } else if (scaledRadius > 0) {
                // The fill's corners shrink by the border thickness so that they sit inside the
                // outer rounded corners, and never drop below 0.
                int innerRadius = Math.max(0, scaledRadius - innerPad);
                RenderUtil.drawRoundedRect(fx, fy, fillW, fh, innerRadius, fillColor);
            } else {
                RenderUtil.drawRect(fx, fy, fillW, fh, fillColor);
            }
        }

        // Texte de pourcentage
        if (showPercentage) {
            // The text uses the target value rather than the eased value, so it shows the final
            // figure at once. For example, 0.65 reads "65%".
            String text   = String.format("%.0f%%", progress * 100f);
            int textY     = y + (h - RenderUtil.getScaledTextHeight() + 1) / 2;
            RenderUtil.drawScaledCenteredText(text, x, textY, w, textColor);
        }
    }

    // ── Setters fluides ──────────────────────────────────────────────────────

    public ProgressBar progress(float value) {
        // Out-of-range input is clamped: 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, value));
        return this;
    }

    public float getProgress() { return progress; }

    // ── Overrides fluides Component ──────────────────────────────────────────

    @Override public ProgressBar originalPos(int x, int y)   { super.originalPos(x, y);  return this; }
    @Override public ProgressBar originalSize(int w, int h)  { super.originalSize(w, h); return this; }
    @Override public ProgressBar visible(boolean v)          { super.visible(v);          return this; }
    @Override public ProgressBar enabled(boolean e)          { super.enabled(e);          return this; }

    public ProgressBar fillColor(int c)         { this.fillColor       = c; return this; }
    public ProgressBar backgroundColor(int c)   { this.backgroundColor = c; return this; }
    public ProgressBar borderColor(int c)       { this.borderColor     = c; return this; }
    /**
     * The thickness also sets how far the fill is inset from each edge.
     */
    public ProgressBar borderThickness(int t)   { this.borderThickness = t; return this; }
    public ProgressBar textColor(int c)         { this.textColor       = c; return this; }
    public ProgressBar showPercentage(boolean s){ this.showPercentage  = s; return this; }
    public ProgressBar animated(boolean a)      { this.animated        = a; return this; }
    public ProgressBar animSpeed(float s)       { this.animSpeed       = s; return this; }
    public ProgressBar cornerRadius(int r)      { this.cornerRadius    = r; return this; }

    // ── Texture de remplissage ───────────────────────────────────────────────

    public ProgressBar fillImage(ResourceLocation img)          { this.fillImage       = img; return this; }
    public ProgressBar fillScaleMode(ScaleMode mode)            { this.fillScaleMode   = mode; return this; }
    public ProgressBar fillImageTint(int tint)                  { this.fillImageTint   = tint; return this; }
    public ProgressBar fillSliceBorder(int border)              { this.fillSliceBorder = border; return this; }

    /** Raccourci : définit backgroundColor et fillColor en une fois. */
    public ProgressBar colors(int background, int fill) {
        this.backgroundColor = background;
        this.fillColor       = fill;
        return this;
    }
}
