package fr.obnonia.eriapi.overlay.components;

import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.ScaleMode;
import fr.obnonia.eriapi.gui.util.TextureRenderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

/**
 * Barre d'icones pour l'affichage d'effets de potion, buffs, debuffs.
 *
 * Chaque icone peut afficher :
 * - Une texture (taille reglable via iconSize)
 * - Une barre de duree (mini progress bar sous l'icone)
 * - Un compteur (nombre de stacks)
 * - Un tooltip au survol
 *
 * Exemple :
 *   IconBar bar = new IconBar(10, 10)
 *       .iconSize(24)
 *       .spacing(4)
 *       .direction(true);
 *
 *   int idx = bar.addIcon(texSpeed, "Speed II");
 *   bar.setDuration(idx, 600, 420);
 *   bar.setCount(idx, 2);
 *
 *   hud.add(bar);
 */
public class IconBar extends ContainerComponent
{
    /** Entree de donnee interne pour chaque icone */
    private static final class IconEntry
    {
        /**
         * Nullable; a null texture draws a grey square instead.
         */
        ResourceLocation texture;
        String tooltip;
        boolean visible = true;
        int count = 0;           // nombre de stacks (0 = pas affiche)
        /**
         * Duration bar is drawn only when maxTicks is positive; remTicks is clamped to the bar
         * width at render time.
         */
        int maxTicks = 0;        // duree max (0 = pas de barre)
        int remTicks = 0;        // ticks restants

        IconEntry(ResourceLocation texture, String tooltip)
        {
            this.texture = texture;
            this.tooltip = tooltip;
        }
    }

    private int iconSizePx = 24;
    private int spacingPx = 4;
    private boolean horizontal = true;

    private final List<IconEntry> icons = new ArrayList<>();

    // Constantes de rendu
    private static final int PROGRESS_BAR_H = 3;
    private static final int PROGRESS_BG    = 0xAA000000;
    private static final int PROGRESS_FILL  = 0xFF00E5FF;
    private static final int COUNT_BG       = 0xCC000000;
    private static final int COUNT_COLOR    = 0xFFFFFFFF;

    public IconBar(int x, int y)
    {
        this.originalX = x;
        this.originalY = y;
        // Initial size before any icon exists is one empty icon slot.
        recalcSize();
    }

    /** Taille de chaque icone en pixels design */
    public IconBar iconSize(int px)
    {
        this.iconSizePx = px;
        recalcPositions();
        return this;
    }

    /** Espacement entre les icones en pixels design */
    public IconBar spacing(int px)
    {
        this.spacingPx = px;
        recalcPositions();
        return this;
    }

    /** true = horizontal (defaut), false = vertical */
    public IconBar direction(boolean horizontal)
    {
        this.horizontal = horizontal;
        recalcPositions();
        return this;
    }

    /** Ajoute une icone avec sa texture et son tooltip */
    public int addIcon(ResourceLocation texture, String tooltip)
    {
        IconEntry entry = new IconEntry(texture, tooltip);
        icons.add(entry);
        recalcPositions();
        // Index is the list position, so removeIcon shifts every later index down by one and held
        // indices go stale.
        return icons.size() - 1;
    }

    /** Definit la duree d'une icone (pour la barre de progression) */
    public void setDuration(int index, int maxTicks, int remainingTicks)
    {
        if (index >= 0 && index < icons.size())
        {
            IconEntry e = icons.get(index);
            e.maxTicks = maxTicks;
            e.remTicks = remainingTicks;
        }
    }

    /** Definit le compteur de stacks d'une icone */
    public void setCount(int index, int count)
    {
        if (index >= 0 && index < icons.size())
        {
            icons.get(index).count = count;
        }
    }

    /** Rend une icone visible ou invisible sans la supprimer */
    public void setVisible(int index, boolean visible)
    {
        if (index >= 0 && index < icons.size())
        {
            // A hidden icon keeps its slot; the others do not close the gap.
            icons.get(index).visible = visible;
        }
    }

    /** Supprime une icone de la barre */
    public void removeIcon(int index)
    {
        if (index >= 0 && index < icons.size())
        {
            icons.remove(index);
            recalcPositions();
        }
    }

    /**
     * Recalcule la taille totale du composant.
     */
    private void recalcPositions()
    {
        recalcSize();
        // La position d'affichage est calculee dans render()
    }

    private void recalcSize()
    {
        int count = icons.size();
        if (count == 0)
        {
            // An empty bar still reserves one icon square so it keeps a visible footprint.
            originalWidth  = iconSizePx;
            originalHeight = iconSizePx;
            return;
        }

        // Design height reserved below each icon for the duration bar plus a one-pixel gap, even
        // for icons without a bar.
        int barH = PROGRESS_BAR_H + 1; // barre + petit gap
        if (horizontal)
        {
            // Example 3 icons of 24 with spacing 4: width 3*24 + 2*4 = 80.
            originalWidth  = count * iconSizePx + (count - 1) * spacingPx;
            originalHeight = iconSizePx + barH;
        }
        else
        {
            originalWidth  = iconSizePx;
            // Example vertical, 3 icons of 24, spacing 4: each slot is 24+4 = 28 high, so 3*28 +
            // 2*4 = 92.
            originalHeight = count * (iconSizePx + barH) + (count - 1) * spacingPx;
        }
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks)
    {
        if (!visible) return;
        float eo = getEffectiveOpacity();
        if (eo <= 0.0f) return;

        int baseX = getX();
        int baseY = getY();
        // Spacing is scaled with the width factor even when stacking vertically, so vertical gaps
        // follow horizontal scale.
        int scaledIcon = ScaleManager.scaleW(iconSizePx);
        int scaledSpac = ScaleManager.scaleW(spacingPx);
        // At least one pixel each so the bar and its gap do not vanish at small scale factors.
        int scaledBarH = Math.max(1, ScaleManager.scaleH(PROGRESS_BAR_H));
        int scaledBarGap = Math.max(1, ScaleManager.scaleH(1));

        for (int i = 0; i < icons.size(); i++)
        {
            IconEntry e = icons.get(i);
            if (!e.visible) continue;

            int ix, iy;
            if (horizontal)
            {
                // Positions are recomputed from scaled sizes each frame, so recalcPositions only
                // needs to update the size.
                ix = baseX + i * (scaledIcon + scaledSpac);
                iy = baseY;
            }
            else
            {
                ix = baseX;
                // Each vertical step includes bar height and gap for every icon, matching the
                // slots reserved in recalcSize.
                iy = baseY + i * (scaledIcon + scaledBarH + scaledBarGap + scaledSpac);
            }

            // --- Texture ou fallback ---
            if (e.texture != null)
            {
                TextureRenderer.draw(e.texture, ix, iy, scaledIcon, scaledIcon,
                    ScaleMode.FIT, 0xFFFFFFFF, eo);
            }
            else
            {
                RenderUtil.drawRect(ix, iy, scaledIcon, scaledIcon, applyOpacity(0xFF888888));
            }

            // --- Barre de duree ---
            if (e.maxTicks > 0)
            {
                int barY = iy + scaledIcon + scaledBarGap;
                int barBg = applyOpacity(PROGRESS_BG);
                int barFg = applyOpacity(PROGRESS_FILL);
                RenderUtil.drawRect(ix, barY, scaledIcon, scaledBarH, barBg);
                float ratio = Math.max(0.0f, Math.min(1.0f, (float) e.remTicks / (float) e.maxTicks));
                // Truncation means very small remaining times can draw no fill even though the bar
                // is still shown.
                int fillW = (int)(scaledIcon * ratio);
                if (fillW > 0)
                {
                    RenderUtil.drawRect(ix, barY, fillW, scaledBarH, barFg);
                }
            }

            // --- Compteur (nombre de stacks) ---
            if (e.count > 0)
            {
                String countStr = String.valueOf(e.count);
                int tw = RenderUtil.getTextWidth(countStr);
                // The badge is text width plus 2 pixels each side and sits in the icon's
                // bottom-right corner; it is not scaled with the icon.
                int badgeW = tw + 4;
                int badgeH = RenderUtil.getTextHeight() + 2;
                int bx = ix + scaledIcon - badgeW;
                int by = iy + scaledIcon - badgeH;
                RenderUtil.drawRect(bx, by, badgeW, badgeH, applyOpacity(COUNT_BG));
                RenderUtil.drawText(countStr, bx + 2, by + 1, applyOpacity(COUNT_COLOR));
            }

            // --- Tooltip au survol ---
            if (e.tooltip != null && !e.tooltip.isEmpty())
            {
                // The hit box is inclusive on both edges and covers only the icon square, not the
                // duration bar below it.
                if (mouseX >= ix && mouseX <= ix + scaledIcon &&
                    mouseY >= iy && mouseY <= iy + scaledIcon)
                {
                    int tw = RenderUtil.getTextWidth(e.tooltip);
                    int tx = mouseX + 4;
                    int ty = mouseY - 12;
                    RenderUtil.drawRect(tx - 2, ty - 2, tw + 4, RenderUtil.getTextHeight() + 4,
                        applyOpacity(0xDD0E0E16));
                    RenderUtil.drawText(e.tooltip, tx, ty, applyOpacity(0xFFFFFFFF));
                }
            }
        }
    }
}
