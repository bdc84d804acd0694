package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.ScaleMode;
import fr.obnonia.eriapi.gui.util.TextureRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

/**
 * Badge — composant de type "tag" / pilule permettant d'étiqueter un autre composant
 * ou un groupe d'informations (rareté d'un item, catégorie, état, compteur de notifs…).
 *
 * <p>Le badge est un composant autonome rectangulaire à coins arrondis, contenant un
 * texte optionnel et une icône optionnelle. Il n'est PAS un interactif : il n'a pas
 * d'événement de clic propre — l'utilisateur peut simplement le poser sur n'importe
 * quel composant (button, image, etc.).</p>
 *
 * <p><b>Exemples d'usage :</b></p>
 * <pre>{@code
 * // Tag "Rare" en mode plein
 * Badge rare = new Badge(20, 20, "Rare")
 *     .color(0xFF3574E6, 0xFFFFFFFF)
 *     .cornerRadius(6);
 *
 * // Pastille notifications avec icône
 * Badge notif = new Badge(0, 0, "3")
 *     .color(0xFFFF5544, 0xFFFFFFFF)
 *     .icon(new ResourceLocation("mymod", "textures/bell.png"));
 * }</pre>
 *
 * <p><b>Auto-sizing :</b> le badge calcule automatiquement sa taille depuis le
 * texte + l'icône + ses paddings. Une taille forcée via {@link #originalSize(int, int)}
 * est recalculée dès que la couleur, l'icône ou l'échelle change.</p>
 */
public class Badge extends Component {

    /* ── Style ───────────────────────────────────────────────────────────── */

    /** Texte affiché dans le badge. Jamais null (vide si le badge n'a qu'une icône). */
    private String text;

    /** Couleur de fond (ARGB). */
    private int bgColor     = 0xFF334466;
    /** Couleur du texte (ARGB). */
    private int textColor   = 0xFFFFFFFF;
    /** Couleur de la bordure (ARGB). */
    private int borderColor = 0x00000000;
    /** Rayon de coin arrondi (pixels de design, scalé au rendu). 0 = carré. */
    private int cornerRadius = 4;
    /** Si true : la bordure est toujours dessinée (look "tag outline"). */
    private boolean outlined = false;
    /** Échelle relative du texte (multiplicateur). */
    private float textScale = 1f;

    /* ── Icône ───────────────────────────────────────────────────────────── */

    /** Optionnelle : icône affichée à gauche du texte. */
    private ResourceLocation icon;
    /** Padding entre les bords du badge et son contenu (en pixels de design). */
    private static final int PADDING_X = 12;
    private static final int PADDING_Y = 6;
    /** Taille de l'icône (en pixels de design). */
    private static final int ICON_SIZE = 16;
    /** Espacement icône/texte (en pixels de design). */
    private static final int ICON_GAP = 6;

    /* ── Constructeurs ───────────────────────────────────────────────────── */

    public Badge(int x, int y, String text) {
        this.originalX = x;
        this.originalY = y;
        this.text = text != null ? text : "";
        recalcSize();
    }

    /* ── Calcul de taille auto ───────────────────────────────────────────── */

    /**
     * Recalcule la largeur/hauteur du badge (en pixels de design) à partir du
     * texte + icône + paddings.
     * Appelé automatiquement à chaque modification de propriété (couleur, scale, icône).
     */
    private void recalcSize() {
        // Design size uses a fixed 2.5 text factor, while render uses RenderUtil.getTextScale();
        // the two only agree when that scale is 2.5. Example: "Rare" at 24 raw px and textScale 1
        // gives a design width of 60.
        float designTextScale = 2.5f * textScale;
        int rawTextW, rawTextH;
        try {
            // The font renderer may be missing while the client is still loading. Any exception
            // here falls back to an estimate of 6 px per character and a 9 px line height.
            rawTextW = Minecraft.func_71410_x().field_71466_p.func_78256_a(text);
            rawTextH = Minecraft.func_71410_x().field_71466_p.field_78288_b;
        } catch (Exception ignored) {
            // Font pas encore dispo (chargement) — on fallback sur une estimation
            rawTextW = text.length() * 6;
            rawTextH = 9;
        }

        // Truncation to int can drop up to one design pixel on each axis.
        int designTextW = (int) (rawTextW * designTextScale);
        int designTextH = (int) (rawTextH * designTextScale);

        // With an empty text and an icon, the content width is ICON_SIZE + ICON_GAP. The gap stays
        // reserved even though no text follows it.
        int contentW = designTextW;
        if (icon != null) {
            contentW += ICON_SIZE + ICON_GAP;
        }

        this.originalWidth  = contentW + PADDING_X * 2;
        // Height is the taller of the text and the icon plus vertical padding. Example: raw height
        // 9 at scale 2.5 gives 22, so the badge height is 22 + 12 = 34.
        this.originalHeight = Math.max(designTextH, icon != null ? ICON_SIZE : 0) + PADDING_Y * 2;
    }

    /* ── Rendu ───────────────────────────────────────────────────────────── */

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        float eo = getEffectiveOpacity();
        // Skips all drawing once the inherited opacity reaches zero, including the icon, which
        // takes eo directly.
        if (eo <= 0f) return;

        int sx = getX();
        int sy = getY();
        int sw = getWidth();
        int sh = getHeight();
        // The radius scales by the smaller axis factor so the corners stay round on non-uniform
        // scaling. Any non-positive radius draws a square rect.
        int r = cornerRadius > 0 ? (int)(cornerRadius * Math.min(ScaleManager.factorX(), ScaleManager.factorY())) : 0;

        int bg = applyOpacity(bgColor);
        int bord = applyOpacity(borderColor);
        int txt  = applyOpacity(textColor);

        /* Fond */
        if (Colors.alpha(bg) > 0) {
            if (r > 0) RenderUtil.drawRoundedRect(sx, sy, sw, sh, r, bg);
            else       RenderUtil.drawRect       (sx, sy, sw, sh, bg);
        }

        /* Bordure */
        int activeBorderColor = outlined ? applyOpacity(borderColor) : bord;
        // In outlined mode the stroke is drawn even when its color is fully transparent.
        if (outlined || Colors.alpha(activeBorderColor) > 0) {
            if (r > 0) RenderUtil.drawRoundedRectOutline(sx, sy, sw, sh, r, activeBorderColor, 1);
            else       RenderUtil.drawRectOutline       (sx, sy, sw, sh, activeBorderColor, 1);
        }

        /* Contenu : icône + texte */
        int sPadX = ScaleManager.scaleW(PADDING_X);
        // Padding, icon size and gap are all scaled with scaleW, horizontal and vertical alike.
        int sIconSize = ScaleManager.scaleW(ICON_SIZE);
        int sGap = ScaleManager.scaleW(ICON_GAP);

        int contentX = sx + sPadX;

        if (icon != null) {
            // The icon is centered vertically within the scaled badge height.
            int iconY = sy + (sh - sIconSize) / 2;
            TextureRenderer.draw(icon, contentX, iconY, sIconSize, sIconSize,
                    ScaleMode.FIT, -1, eo, 0);
            contentX += sIconSize + sGap;
        }

        // Icon-only badges skip the font work entirely, and so does text faded below alpha 4,
        // which the font renderer would draw opaque.
        if (!text.isEmpty() && Colors.alpha(txt) >= 4) {
            // The scale applied on screen is RenderUtil's text scale times the badge's own
            // multiplier.
            float s = RenderUtil.getTextScale() * textScale;
            int rawW = Minecraft.func_71410_x().field_71466_p.func_78256_a(text);
            int textScreenW = (int)(rawW * s);
            int rawH = Minecraft.func_71410_x().field_71466_p.field_78288_b;
            int textScreenH = (int)(rawH * s);

            /* Centrage texte dans l'espace restant à droite de l'icône
               (gauche/droite) et centrage vertical */
            int remainingW = sw - (contentX - sx) - sPadX;
            // Text is centered in the space left after the icon and the right padding. If the text
            // is wider than that space, the offset goes negative and the text overflows on both
            // sides.
            int textDrawX = contentX + (remainingW - textScreenW) / 2;
            int textDrawY = sy + (sh - textScreenH) / 2;

            // The matrix is pushed and popped around the translate and scale so they do not leak
            // into later rendering.
            GlStateManager.func_179094_E();
            GlStateManager.func_179109_b(textDrawX, textDrawY, 0f);
            GlStateManager.func_179152_a(s, s, 1f);
            Minecraft.func_71410_x().field_71466_p.func_78276_b(text, 0, 0, txt);
            GlStateManager.func_179121_F();
        }
    }

    /* ── Setters (chaînables) ────────────────────────────────────────────── */
    /** Re-setters qui retournent Badge — permet le chaînage typé. */

    @Override
    public Badge originalPos(int x, int y) { super.originalPos(x, y); return this; }

    /**
     * Any size set here is replaced by the next color, icon or scale call, since each of those
     * runs recalcSize.
     */
    @Override
    public Badge originalSize(int w, int h) { super.originalSize(w, h); return this; }

    @Override
    public Badge visible(boolean v) { super.visible(v); return this; }

    @Override
    public Badge enabled(boolean e) { super.enabled(e); return this; }

    /**
     * Colors do not affect size, but recalcSize re-measures the text here anyway. It can pick up
     * the real font if an earlier call used the loading fallback.
     */
    public Badge color(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        recalcSize();
        return this;
    }

    public Badge outlined(boolean outlined) {
        this.outlined = outlined;
        /* Si on passe en mode outline, on copie la couleur du texte vers la bordure
           pour avoir un visuel cohérent (sinon la bordure reste transparente par défaut). */
        if (outlined && Colors.alpha(borderColor) == 0) {
            // Only an invisible border takes on the text color, so an explicit border color is
            // kept.
            borderColor = textColor;
        }
        return this;
    }

    public Badge cornerRadius(int radius) {
        // Negative radii are clamped to 0, which means square corners.
        this.cornerRadius = Math.max(0, radius);
        return this;
    }

    public Badge icon(ResourceLocation icon) {
        this.icon = icon;
        recalcSize();
        return this;
    }

    public Badge scale(float scale) {
        // The text scale is clamped to at least 0.1, so a badge cannot collapse to zero size.
        this.textScale = Math.max(0.1f, scale);
        recalcSize();
        return this;
    }

    public String getText() { return text; }
}
