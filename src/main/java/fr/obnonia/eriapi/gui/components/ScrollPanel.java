package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.ScaleMode;
import fr.obnonia.eriapi.gui.util.TextureRenderer;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

/**
 * Conteneur scrollable avec barre de défilement.
 * Les composants enfants se positionnent dans leur espace
 * naturel et le panel ne scrolle que l'affichage via une
 * translation OpenGL.
 *
 * Le scrissor de RenderUtil est automatiquement décalé
 * par le scroll pour que les éléments restent clippés
 * au bord du panel (pas de "flash" en haut).
 *
 * Le rendu est interpolé via System.nanoTime() pour
 * garantir un lissage fluide à n'importe quel framerate.
 *
 * La hauteur du contenu s'étend jusqu'au bas du dernier
 * enfant, plus bottomPadding.
 *
 * Lorsqu'un panneau imbriqué consomme le scroll, le
 * panneau parent ne défile pas.
 */
public class ScrollPanel extends ContainerComponent {

    private float scrollOffset = 0.0f;
    private float targetScroll = 0.0f;
    private float scrollSmoothing = 0.25f;
    private long lastRenderNs = 0L;

    // Scrollbar
    private int scrollbarWidth = 6;
    private int scrollbarColor = 0xFF808080;
    private int scrollSpeed = 20;
    private int bottomPadding = 4;
    private ResourceLocation thumbImage = null;
    private ScaleMode thumbScaleMode = ScaleMode.STRETCH;
    private int thumbImageTint = 0xFFFFFFFF;

    // Drag ascenseur
    private boolean draggingScrollbar = false;
    private int dragMouseStart = 0;
    private float dragScrollStart = 0;

    // Rectangle du thumb, calculé lors du rendu de la scrollbar
    private int thumbRX, thumbRY, thumbRW, thumbRH;

    /**
     * Rendu du panneau et de ses enfants.
     * Le scrissor est décalé par le scroll pour masquer
     * le texte en dehors du panel.
     */
    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;

        int sx = getX(), sy = getY();
        int sw = getWidth(), sh = getHeight();

        // ---- Fond ----
        if (!renderBackgroundImage(sx, sy, sw, sh)) {
            if (Colors.alpha(backgroundColor) > 0) {
                if (cornerRadius > 0) {
                    RenderUtil.drawRoundedRect(sx, sy, sw, sh, cornerRadius, backgroundColor);
                } else {
                    RenderUtil.drawRect(sx, sy, sw, sh, backgroundColor);
                }
            }
        }
        if (Colors.alpha(borderColor) > 0) {
            RenderUtil.drawRectOutline(sx, sy, sw, sh, borderColor, borderThickness);
        }

        int contentHeight = getContentHeight();
        // Scrolling is possible only when the content is taller than the panel; 0 hides the
        // scrollbar and makes the wheel handler return false.
        int maxScroll = Math.max(0, contentHeight - sh);

        // Drag de l'ascenseur
        if (draggingScrollbar && maxScroll > 0) {
            // Same thumb size as renderScrollbar, at least 10 px. With sh=100 and
            // contentHeight=400, the thumb is 25 px and travels 75 px.
            int thumbSize = Math.max(10, sh * sh / contentHeight);
            int thumbTravel = sh - thumbSize;
            if (thumbTravel > 0) {
                int delta = mouseY - dragMouseStart;
                // Mouse pixels are mapped onto scroll pixels. With maxScroll=300 over a travel of
                // 75, each pixel of drag moves the content by 4 px.
                float dragOffset = dragScrollStart + (float) delta * maxScroll / thumbTravel;
                // The offset and target are both set so the drag follows the mouse without easing.
                scrollOffset = dragOffset;
                targetScroll = dragOffset;
            }
        }
        // The target is clamped on every frame because the content height can shrink after
        // children change.
        targetScroll = Math.max(0, Math.min(maxScroll, targetScroll));

        // Interpolation
        long now = System.nanoTime();
        // The first frame (lastRenderNs still 0) and gaps of 0.5 px or less snap straight to the
        // target, so the easing never creeps forever.
        if (lastRenderNs > 0 && Math.abs(targetScroll - scrollOffset) > 0.5f) {
            float dtSec = (now - lastRenderNs) / 1_000_000_000f;
            // The factor is adjusted for frame time so the speed matches 60 fps. With smoothing
            // 0.25 at dt=1/60, factor is 0.25; at dt=1/30, it is 1-0.75^2=0.4375.
            float factor = 1.0f - (float) Math.pow(1.0f - scrollSmoothing, dtSec * 60f);
            scrollOffset += (targetScroll - scrollOffset) * factor;
        } else {
            scrollOffset = targetScroll;
        }
        lastRenderNs = now;
        // The offset is clamped again because the drag can set it outside [0, maxScroll].
        scrollOffset = Math.max(0, Math.min((float) maxScroll, scrollOffset));

        // ---- Contenu scrollé ----
        int scrollInt = (int) scrollOffset;

        // Clipping is in screen coordinates and is set before the translation, so it stays fixed
        // to the panel.
        RenderUtil.beginScissor(sx, sy, sw, sh);
        GlStateManager.func_179094_E();
        // The content is shifted up by the whole-pixel scroll, which keeps text drawn on whole
        // pixels.
        GlStateManager.func_179109_b(0.0F, -scrollInt, 0.0F);
        // The scissor offset cancels the translation for scissors set by children. It must be
        // popped with the same value, in reverse order of the GL push.
        RenderUtil.pushScissorOffset(scrollInt);

        // Rendu des enfants via renderChildren de ContainerComponent
        // Les enfants sont dessinés à leurs coordonnées naturelles
        // (sans prise en compte du scroll : c'est la translation qui fait le travail)
        // Les souris sont décalées par le même offset pour la détection de survol
        renderChildren(mouseX, mouseY + scrollInt, partialTicks);

        RenderUtil.popScissorOffset(scrollInt);
        GlStateManager.func_179121_F();
        RenderUtil.endScissor();

        // ---- Barre de défilement ----
        if (maxScroll > 0) {
            renderScrollbar(sx, sy, sw, sh, contentHeight);
        }
    }

    /**
     * Rendu de la barre de défilement.
     */
    private void renderScrollbar(int sx, int sy, int sw, int sh, int contentHeight) {
        float ratio = (float) sh / contentHeight;
        int thumbSize = Math.max(10, (int)(sh * ratio));
        // This is called only when contentHeight > sh, so the divisor is never zero.
        float progress = scrollOffset / (float)(contentHeight - sh);

        int sbX = sx + sw - scrollbarWidth - 2;
        int sbY = sy + (int)(progress * (sh - thumbSize));

        // Stocker les rectangles pour la détection de clic
        thumbRX = sbX;
        thumbRY = sbY;
        thumbRW = scrollbarWidth;
        thumbRH = thumbSize;

        if (thumbImage != null) {
            float eo = getEffectiveOpacity();
            if (eo > 0) {
                TextureRenderer.draw(thumbImage, sbX, sbY, scrollbarWidth, thumbSize,
                    thumbScaleMode, thumbImageTint, eo, 0);
            }
        } else {
            RenderUtil.drawRect(sbX, sbY, scrollbarWidth, thumbSize, scrollbarColor);
        }
    }

    // ================================================================
    //  Contenu et événements
    // ================================================================

    private int getContentHeight() {
        int maxBottom = 0;
        for (Component c : children) {
            int bottom = c.getY() + c.getHeight();
            if (bottom > maxBottom) maxBottom = bottom;
        }
        // Children are in absolute coordinates, so the panel's Y is subtracted. With no children
        // the result is bottomPadding, or 0 if the padding is negative.
        return Math.max(0, maxBottom - getY() + bottomPadding);
    }

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isEnabled() || !isVisible()) return false;
        if (!isInsideBounds(mouseX, mouseY)) return false;

        // Clic sur l'ascenseur → début du drag
        if (mouseX >= thumbRX && mouseX < thumbRX + thumbRW &&
            mouseY >= thumbRY && mouseY < thumbRY + thumbRH) {
            draggingScrollbar = true;
            dragMouseStart = mouseY;
            dragScrollStart = scrollOffset;
            return true;
        }

        // Délégation à tous les enfants, souris décalée par le scroll
        int scrollInt = (int) scrollOffset;
        // Children are visited from the topmost to the bottom one, but every child gets the click
        // and its return value is ignored.
        for (int i = children.size() - 1; i >= 0; i--) {
            Component c = children.get(i);
            if (!c.isEnabled() || !c.isVisible()) continue;
            c.onMouseClicked(mouseX, mouseY + scrollInt, mouseButton);
        }
        // Any click inside the panel is consumed, even when no child handled it.
        return true;
    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY, int state) {
        // Every child gets the release, even outside bounds, so any drag in progress ends.
        draggingScrollbar = false;
        int scrollInt = (int) scrollOffset;
        for (Component c : children) {
            c.onMouseReleased(mouseX, mouseY + scrollInt, state);
        }
    }

    @Override
    public boolean onMouseScrolled(int mouseX, int mouseY, int delta) {
        if (!isInsideBounds(mouseX, mouseY)) return false;

        // Délégation aux enfants — un panneau imbriqué consomme
        // son propre scroll et bloque la remontée du parent
        for (Component c : children) {
            if (!c.isVisible() || !c.isEnabled()) continue;
            if (c.onMouseScrolled(mouseX, mouseY + (int) scrollOffset, delta)) {
                return true;
            }
        }

        // Sinon : scroll propre
        int maxScroll = Math.max(0, getContentHeight() - getHeight());
        if (maxScroll <= 0) return false;
        // A positive delta moves up, and only the sign counts, not the size of the delta.
        targetScroll -= delta > 0 ? scrollSpeed : -scrollSpeed;
        targetScroll = Math.max(0, Math.min(maxScroll, targetScroll));
        return true;
    }

    // ================================================================
    //  Setters
    // ================================================================

    @Override public ScrollPanel originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public ScrollPanel originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public ScrollPanel visible(boolean v) { super.visible(v); return this; }
    @Override public ScrollPanel enabled(boolean e) { super.enabled(e); return this; }
    @Override public ScrollPanel backgroundColor(int c) { super.backgroundColor(c); return this; }
    @Override public ScrollPanel borderColor(int c) { super.borderColor(c); return this; }
    @Override public ScrollPanel borderThickness(int t) { super.borderThickness(t); return this; }
    @Override public ScrollPanel cornerRadius(int r) { super.cornerRadius(r); return this; }

    public ScrollPanel scrollbarWidth(int w) { this.scrollbarWidth = w; return this; }
    public ScrollPanel scrollbarColor(int c) { this.scrollbarColor = c; return this; }
    public ScrollPanel scrollSpeed(int s) { this.scrollSpeed = s; return this; }
    public ScrollPanel scrollSmoothing(float f) { this.scrollSmoothing = f; return this; }
    public ScrollPanel bottomPadding(int p) { this.bottomPadding = p; return this; }

    public ScrollPanel thumbImage(ResourceLocation img) { this.thumbImage = img; return this; }
    public ScrollPanel thumbScaleMode(ScaleMode mode) { this.thumbScaleMode = mode; return this; }
    public ScrollPanel thumbImageTint(int tint) { this.thumbImageTint = tint; return this; }
}
