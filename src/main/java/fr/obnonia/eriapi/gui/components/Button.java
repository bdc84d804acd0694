package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.InteractiveComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.TextureRenderer;

import net.minecraft.util.ResourceLocation;

/**
 * Bouton cliquable avec fond et texte centré.
 *
 * <p>Les paramètres de taille (position, taille, rayon de coin)
 * sont en pixels de design — mis à l'échelle automatiquement.
 */
public class Button extends InteractiveComponent {

    private String text;

    /* ── Colors ──────────────────────────────────────────────────────────── */
    private int colorNormal    = 0xFF335577;
    private int colorHover     = 0xFF4477AA;
    private int colorPressed   = 0xFF224466;
    private int colorDisabled  = 0xFF444444;
    private int textColor      = 0xFFFFFFFF;
    private int borderColor    = 0x00000000;
    private int borderHoverColor = 0x00000000; // border color on hover ({@code 0x00000000} = inherit base)
    private int borderThickness = 1;
    private int cornerRadius    = 0;     // 0 = carré

    /* ── Mode "outline" (contour seul, fond transparent) ─────────────────── */
    /** Si true, le bouton dessine uniquement le contour avec ses couleurs hover/pressed
     *  à la place du fond plein. Les états (hover/pressed/disabled) fonctionnent toujours. */
    private boolean outlined = false;

    /* ── Image-states ────────────────────────────────────────────────────── */
    private ResourceLocation hoverImage;
    private ResourceLocation pressedImage;

    /* ── Constructor ─────────────────────────────────────────────────────── */
    public Button(String text) {
        this.text = text;
    }

    /* ── Rendering ───────────────────────────────────────────────────────── */
    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        updateHover(mouseX, mouseY);

        int sx = getX();
        int sy = getY();
        int sw = getWidth();
        int sh = getHeight();
        // The radius uses the smaller scale factor, keeping the corners circular on non-uniform
        // scaling.
        int r  = (int)(cornerRadius * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));

        /* Mode outline : on saute le remplissage de fond, on dessine juste la bordure */
        if (!outlined) {
            // A state image replaces the fill color. Outlined buttons draw neither.
            if (!renderStateImage(sx, sy, sw, sh)) {
                int bg = applyOpacity(resolveBackground());
                if (r > 0)
                    RenderUtil.drawRoundedRect(sx, sy, sw, sh, r, bg);
                else
                    RenderUtil.drawRect(sx, sy, sw, sh, bg);
            }
        }

        /* Bordure — resolve border color (hover may override) */
        int activeBorder = (isHovered() && Colors.alpha(borderHoverColor) > 0)
                ? borderHoverColor : borderColor;
        // An outlined button always draws its stroke, using the state background color, so hover
        // and pressed feedback shows on the border.
        if (outlined || Colors.alpha(activeBorder) > 0) {
            int bColor = applyOpacity(outlined ? resolveBackground() : activeBorder);
            if (r > 0) RenderUtil.drawRoundedRectOutline(sx, sy, sw, sh, r, bColor, borderThickness);
            else       RenderUtil.drawRectOutline(sx, sy, sw, sh, bColor, borderThickness);
        }

        /* Texte ─ centré */
        int ty = sy + (sh - RenderUtil.getScaledTextHeight()) / 2;
        // A disabled button always draws its text in fixed gray, whatever textColor is set.
        RenderUtil.drawScaledCenteredText(text, sx, ty, sw, applyOpacity(isEnabled() ? textColor : 0xFF666666));
    }

    /** Dessine l'image d'état choisie. Retourne true si quelque chose a été dessiné. */
    private boolean renderStateImage(int x, int y, int w, int h) {
        ResourceLocation tex = null;
        // Image priority is pressed, then hovered, then the base backgroundImage.
        if (isPressed() && pressedImage != null)      tex = pressedImage;
        else if (isHovered() && hoverImage != null)   tex = hoverImage;
        else if (backgroundImage != null)             tex = backgroundImage; // fallback normal
        if (tex == null) return false;

        float eo = getEffectiveOpacity();
        // Returns true so the caller does not paint a fallback color when the button is fully
        // transparent.
        if (eo <= 0f) return true; // opacité nulle, rien à dessiner mais "géré"

        /* UV-mapped path (sprite sheet / atlas) */
        if (imageUVSet) {
            TextureRenderer.drawUV(tex, x, y, w, h,
                    imageU, imageV, imageUW, imageVH, imageTexW, imageTexH, imageTint, eo);
        } else {
            /* Fallback classique (draw whole texture with ScaleMode + 9-slice) */
            TextureRenderer.draw(tex, x, y, w, h, scaleMode, imageTint, eo, nineSliceBorder);
        }
        return true;
    }

    private int resolveBackground() {
        // Disabled wins over pressed and hover.
        if (!isEnabled())  return colorDisabled;
        if (isPressed())   return colorPressed;
        if (isHovered())   return colorHover;
        return colorNormal;
    }

    /* ── Re-setters (typed returns for chaining) ─────────────────────────── */

    @Override public Button originalPos(int x, int y)   { super.originalPos(x, y);   return this; }
    @Override public Button originalSize(int w, int h)   { super.originalSize(w, h); return this; }
    @Override public Button visible(boolean v)           { super.visible(v);          return this; }
    @Override public Button enabled(boolean e)           { super.enabled(e);          return this; }
    @Override public Button onClick(Runnable cb)         { super.onClick(cb);         return this; }
    @Override public Button onRelease(Runnable cb)       { super.onRelease(cb);       return this; }

    /* ── Button-specific setters (fluent) ────────────────────────────────── */

    public Button text(String text)                   { this.text = text;               return this; }

    /**
     * Définit la couleur de fond en état <b>normal</b>.
     * Pour contrôler l'image par état, utilise {@link #hoverImage} et {@link #pressedImage}.
     */
    public Button colorNormal(int color)              { this.colorNormal = color;       return this; }

    /** Définit la couleur de fond au survol (si hoverImage absente). */
    public Button colorHover(int color)               { this.colorHover = color;        return this; }

    /** Définit la couleur de fond en appui (si pressedImage absente). */
    public Button colorPressed(int color)             { this.colorPressed = color;      return this; }

    public Button textColor(int color)                { this.textColor = color;         return this; }

    /** Bordure (mode plein). En mode outline, la ligne suit les couleurs d'état. */
    public Button borderColor(int color)              { this.borderColor = color;       return this; }

    /**
     * Couleur de la bordure en état <b>survol</b>.
     * {@code 0x00000000} (défaut) = réutilise {@link #borderColor}.
     * Ignoré en mode {@link #outlined(int)}.
     */
    public Button borderHoverColor(int color)         { this.borderHoverColor = color;  return this; }

    /** Épaisseur de la bordure en pixels. */
    public Button borderThickness(int t)              { this.borderThickness = t;       return this; }

    /** Rayon des coins arrondis en px (scalé). 0 = rectangle. */
    public Button cornerRadius(int radius)            { this.cornerRadius = radius;     return this; }

    /** Image affichée au <b>survol</b> (si non null, remplace {@link #colorHover}). */
    public Button hoverImage(ResourceLocation img)    { this.hoverImage = img;          return this; }

    /** Image affichée au <b>clic enfoncé</b> (si non null, remplace {@link #colorPressed}). */
    public Button pressedImage(ResourceLocation img)  { this.pressedImage = img;        return this; }

    /**
     * Applique un schéma de couleurs cohérent autour d'une couleur de base.
     * Génère automatiquement hover (mélangé vers le blanc) et pressed (mélangé vers le noir).
     *
     * <p><b>À éviter en combinaison avec {@link #outlined(int)}</b> — outlined force
     * ses propres couleurs d'état translucides.</p>
     */
    public Button colorScheme(int baseColor) {
        this.colorNormal  = baseColor;
        // Hover is 18% toward white and pressed is 22% toward black.
        this.colorHover   = Colors.lerp(baseColor, 0xFFFFFFFF, 0.18f);
        this.colorPressed = Colors.lerp(baseColor, 0xFF000000, 0.22f);
        return this;
    }

    /**
     * Active le mode "contour" : seule la bordure est dessinée, le fond est masqué.
     * Les couleurs d'état (hover, pressed) pilotent la bordure elle-même.
     *
     * <p>À placer <b>en fin de chaîne builder</b>, après {@code colorScheme()} ou
     * {@code colorNormal(...)}, sinon les setters suivants écraseront la couleur
     * dérivée avec leur propre valeur.</p>
     *
     * @param color couleur de la bordure
     */
    public Button outlined(int color) {
        this.outlined = true;
        this.borderColor = color;
        /* Pré-remplir les couleurs d'état avec des variantes translucides */
        this.colorNormal  = Colors.withAlpha(color, 20);
        this.colorHover   = Colors.withAlpha(color, 45);
        this.colorPressed = Colors.withAlpha(color, 70);
        return this;
    }

    /* ── Getters ─────────────────────────────────────────────────────────── */

    public String getText() { return text; }
}
