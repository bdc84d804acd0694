package fr.obnonia.eriapi.overlay.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ContainerComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Groupe de composants avec layout automatique.
 *
 * Dispose les enfants verticalement ou horizontalement avec espacement configurable.
 * Les coordonnees sont en pixels design absolus, les marges en pixels design.
 *
 * Exemple :
 *   AnchoredGroup group = new AnchoredGroup(10, 10);
 *   group.direction(false)      // horizontal
 *        .spacing(8)            // 8px entre les enfants
 *        .padding(4);           // 4px de marge interne
 *
 *   group.addChild(new Label("HP", ...));
 *   group.addChild(new OverlayProgressBar(0, 0, 80, 10).value(0.75f));
 *
 *   // Ajouter au screen
 *   screen.add(group);
 */
public class AnchoredGroup extends ContainerComponent
{
    private boolean vertical = true;
    private int spacing = 4;
    private int padding = 0;
    private final List<Component> managed = new ArrayList<>();

    public AnchoredGroup(int x, int y)
    {
        // Only the origin is set here; the size comes from recalcLayout.
        this.originalX = x;
        this.originalY = y;
    }

    /** Definit la direction : true = vertical, false = horizontal */
    public AnchoredGroup direction(boolean vertical)
    {
        this.vertical = vertical;
        recalcLayout();
        return this;
    }

    /** Espacement en pixels design entre les enfants */
    public AnchoredGroup spacing(int px)
    {
        this.spacing = px;
        recalcLayout();
        return this;
    }

    /** Marge interne en pixels design */
    public AnchoredGroup padding(int px)
    {
        this.padding = px;
        recalcLayout();
        return this;
    }

    /** Ajoute un enfant au groupe et recalcule le layout */
    public AnchoredGroup addChild(Component component)
    {
        // Kept in a separate list so only children added here take part in layout; children added
        // through add() are ignored by it.
        managed.add(component);
        super.add(component);
        recalcLayout();
        return this;
    }

    /** Retire un enfant par index et recalcule le layout */
    public void removeChild(int index)
    {
        if (index >= 0 && index < managed.size())
        {
            Component c = managed.remove(index);
            super.remove(c);
            recalcLayout();
        }
    }

    /**
     * Recalcule les positions de tous les enfants et la taille originale du groupe.
     */
    private void recalcLayout()
    {
        if (managed.isEmpty())
        {
            // An empty group still occupies its padding on both axes, e.g. padding 4 gives 8x8.
            originalWidth = padding * 2;
            originalHeight = padding * 2;
            return;
        }

        int cursor = padding;
        int maxCross = 0;

        for (Component c : managed)
        {
            if (vertical)
            {
                c.originalPos(padding, cursor);
                // Sizes are truncated to int, so fractional child sizes lose their fraction at
                // each step.
                cursor += (int) c.getOriginalHeight() + spacing;
                if (c.getOriginalWidth() > maxCross) maxCross = (int) c.getOriginalWidth();
            }
            else
            {
                c.originalPos(cursor, padding);
                cursor += (int) c.getOriginalWidth() + spacing;
                if (c.getOriginalHeight() > maxCross) maxCross = (int) c.getOriginalHeight();
            }
        }

        // Retirer le spacing ajoute apres le dernier enfant
        cursor -= spacing;

        if (vertical)
        {
            originalWidth = maxCross + padding * 2;
            originalHeight = cursor + padding;
        }
        else
        {
            originalWidth = cursor + padding;
            originalHeight = maxCross + padding * 2;
        }
    }

    // Delegue au conteneur : les enfants ajoutes ainsi ne sont pas geres par le layout
    @Override
    public ContainerComponent add(Component... components)
    {
        return super.add(components);
    }
}
