package fr.obnonia.eriapi.gui.core;

import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Conteneur — gère une liste de composants enfants
 * et délègue le rendu, le clic et le mouse-release à chacun.
 */
public class ContainerComponent extends Component {

    protected final List<Component> children = new ArrayList<>();

    protected int backgroundColor = Colors.TRANSPARENT;
    protected int borderColor = Colors.TRANSPARENT;
    protected int borderThickness = 1;
    protected int cornerRadius = 0;
    protected int glowColor = Colors.TRANSPARENT;
    protected int glowLayers = 0;

    // ── Rendu ────────────────────────────────────────────────────────────────

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;

        // Zero or negative opacity skips the whole subtree, children included, since
        // renderChildren is never reached.
        float effectiveOpacity = getEffectiveOpacity();
        if (effectiveOpacity <= 0f) return;

        int sx = getX();
        int sy = getY();
        int sw = getWidth();
        int sh = getHeight();
        // The radius is in design units and scales by the smaller axis factor, so corners stay
        // round on non-uniform scaling; e.g. radius 10 at factors 0.5 and 0.4 gives 4.
        int scaledRadius = cornerRadius > 0
                ? (int) (cornerRadius * Math.min(ScaleManager.factorX(), ScaleManager.factorY()))
                : 0;

        // Glow
        if (glowLayers > 0) {
            int gc = applyOpacity(glowColor);
            // Opacity is applied before the alpha test, so a faded glow whose alpha drops to zero
            // draws nothing.
            if (Colors.alpha(gc) > 0)
                RenderUtil.drawGlowRect(sx, sy, sw, sh, scaledRadius, gc, glowLayers);
        }

        // Fond
        if (!renderBackgroundImage(sx, sy, sw, sh)) {
            // The colour fill is used only when no background image was drawn.
            int bg = applyOpacity(backgroundColor);
            if (Colors.alpha(bg) > 0) {
                if (scaledRadius > 0)
                    RenderUtil.drawRoundedRect(sx, sy, sw, sh, scaledRadius, bg);
                else
                    RenderUtil.drawRect(sx, sy, sw, sh, bg);
            }
        }

        // Bordure
        int bc = applyOpacity(borderColor);
        if (Colors.alpha(bc) > 0) {
            if (scaledRadius > 0)
                RenderUtil.drawRoundedRectOutline(sx, sy, sw, sh, scaledRadius, bc, borderThickness);
            else
                RenderUtil.drawRectOutline(sx, sy, sw, sh, bc, borderThickness);
        }

        // Children are drawn last so they paint over the container's own glow, fill and border.
        renderChildren(mouseX, mouseY, partialTicks);
    }

    /** Délègue le rendu aux enfants (dans l'ordre d'insertion). */
    protected void renderChildren(int mouseX, int mouseY, float partialTicks) {
        // Copier pour éviter ConcurrentModificationException si rendu modifie la liste
        List<Component> snapshot = new ArrayList<>(children);
        // Iterating a copy lets a child add or remove siblings during render without a
        // ConcurrentModificationException; changes show from the next frame.
        for (Component child : snapshot) {
            if (child.isVisible()) child.render(mouseX, mouseY, partialTicks);
        }
    }

    // ── Gestion des enfants ───────────────────────────────────────────────────

    /**
     * Ajoute un ou plusieurs composants enfants.
     */
    public ContainerComponent add(Component... components) {
        for (Component c : components) {
            // The parent is set before insertion; adding the same component twice puts it in the
            // list twice.
            c.setParent(this);
            children.add(c);
        }
        return this;
    }

    /**
     * Supprime un composant enfant.
     */
    public ContainerComponent remove(Component component) {
        // The parent is cleared only if the component was actually a child here.
        if (children.remove(component)) component.setParent(null);
        return this;
    }

    /**
     * Supprime tous les composants enfants.
     */
    public ContainerComponent clearChildren() {
        // Parents are cleared before the list is emptied, as the loop needs the list.
        for (Component c : children) c.setParent(null);
        children.clear();
        return this;
    }

    /**
     * Retourne une vue non modifiable de la liste des enfants.
     */
    public List<Component> getChildren() {
        // Callers can read but not alter the list; changes go through add, remove and
        // clearChildren.
        return Collections.unmodifiableList(children);
    }

    // ── Builder ───────────────────────────────────────────────────────────────

    @Override public ContainerComponent originalPos(int x, int y)  { super.originalPos(x, y);  return this; }
    /**
     * These overrides only narrow the return type so chained builder calls keep
     * ContainerComponent.
     */
    @Override public ContainerComponent originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public ContainerComponent visible(boolean v)         { super.visible(v);         return this; }
    @Override public ContainerComponent enabled(boolean e)         { super.enabled(e);         return this; }

    // ── Clic — délégation aux enfants ────────────────────────────────────────

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        // Tester les enfants à l'envers (celui au-dessus est le plus proche)
        for (int i = children.size() - 1; i >= 0; i--) {
            Component c = children.get(i);
            // Hidden or disabled children never see the click; the last-added child is tested
            // first and the first to accept consumes it.
            if (c.isEnabled() && c.isVisible()) {
                if (c.onMouseClicked(mouseX, mouseY, mouseButton)) return true;
            }
        }
        return false;
    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY, int state) {
        // Every child gets the release, hidden or disabled ones too, so a press that began earlier
        // can still end; over a copy, so that a child may remove itself or a sibling.
        for (Component c : new ArrayList<>(children)) c.onMouseReleased(mouseX, mouseY, state);
    }

    @Override
    public boolean onKeyTyped(char typedChar, int keyCode) {
        // Keys go in insertion order to visible children, so a field on a hidden page no longer
        // takes them; the first child that returns true stops the rest.
        for (Component c : children) {
            if (c.isVisible() && c.onKeyTyped(typedChar, keyCode)) return true;
        }
        return false;
    }

    @Override
    public boolean onMouseScrolled(int mouseX, int mouseY, int delta) {
        // Unlike clicks, scrolling runs in insertion order, so the earliest-added matching child
        // wins.
        for (Component c : children) {
            if (c.isVisible() && c.isEnabled()) {
                if (c.onMouseScrolled(mouseX, mouseY, delta)) return true;
            }
        }
        return false;
    }

    // ── Mise à jour ───────────────────────────────────────────────────────────

    @Override
    public void update() {
        // Update reaches all children regardless of visibility, over a copy so that a child may
        // remove itself (FloatingText does when it ends).
        for (Component c : new ArrayList<>(children)) c.update();
    }

    // ── Propriétés visuelles ──────────────────────────────────────────────────

    public ContainerComponent backgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public ContainerComponent borderColor(int color) {
        this.borderColor = color;
        return this;
    }

    public ContainerComponent borderThickness(int thickness) {
        this.borderThickness = thickness;
        return this;
    }

    public ContainerComponent cornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public ContainerComponent glow(int color, int layers) {
        this.glowColor = color;
        this.glowLayers = layers;
        return this;
    }
}
