package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ContainerComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out children in a fixed rows-by-columns grid inside the container's original bounds; rows
 * and columns are always at least 1.
 */
public class GridLayout extends ContainerComponent {
    private int rows;
    private int columns;
    private int spacing = 5;
    private int paddingInner = 10;

    private HorizontalAlignment horizontalAlignment = HorizontalAlignment.LEFT;
    private VerticalAlignment verticalAlignment = VerticalAlignment.TOP;

    public enum HorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum VerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    private final Map<Component, int[]> manualPositions = new HashMap<>();

    public GridLayout(int rows, int columns) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    public GridLayout autoFit(List<Component> components) {
        for (Component c : components) {
            super.add(c);
        }
        calculatePositions();
        return this;
    }

    public GridLayout addAt(Component component, int row, int col) {
        // Out-of-range cells are ignored and the component is not added at all.
        if (row >= 0 && row < rows && col >= 0 && col < columns) {
            manualPositions.put(component, new int[]{row, col});
            super.add(component);
            calculatePositions();
        }
        return this;
    }

    @Override
    public ContainerComponent add(Component... components) {
        super.add(components);
        calculatePositions();
        return this;
    }

    /**
     * Places each child in its grid cell (manual position if set, otherwise by insertion order),
     * aligns it within the cell and gives it the cell size if it has no size of its own.
     * Children outside the grid are left untouched.
     */
    private void calculatePositions() {
        if (children.isEmpty()) return;

        // Space left for cells after padding on both sides and the gaps between columns, e.g.
        // width 200, padding 10, 3 columns, spacing 5: 200 - 20 - 10 = 170, so cellW is 56.
        int availW = (int) originalWidth - 2 * paddingInner - Math.max(0, (columns -1)) * spacing;
        int availH = (int) originalHeight - 2 * paddingInner - Math.max(0, (rows -1)) * spacing;

        int cellW = availW / Math.max(1, columns);
        int cellH = availH / Math.max(1, rows);

        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            int row, col;

            if (manualPositions.containsKey(child)) {
                int[] pos = manualPositions.get(child);
                row = pos[0];
                col = pos[1];
            } else {
                // Auto placement counts every child index, including manually placed ones, so a
                // child added with addAt still occupies its insertion slot in the row-major order
                // and can share a cell with another.
                row = i / columns;
                col = i % columns;
            }

            // Skips children whose cell lies past the last row or column, e.g. the 7th auto-placed
            // child in a 2x3 grid (row 2), so they keep their previous position and size.
            if (row >= rows || col >= columns) continue;

            int cellX = paddingInner + col * (cellW + spacing);
            int cellY = paddingInner + row * (cellH + spacing);

            // Children with no width or height of their own take the cell size; a child with its
            // own size larger than the cell gives a negative offset under CENTER or RIGHT and
            // spills out of the cell.
            int childW = child.getOriginalWidth() > 0 ? (int) child.getOriginalWidth() : cellW;
            int childH = child.getOriginalHeight() > 0 ? (int) child.getOriginalHeight() : cellH;

            int childX = cellX;
            int childY = cellY;

            switch (horizontalAlignment) {
                case CENTER:
                    childX += (cellW - childW) / 2;
                    break;
                case RIGHT:
                    childX += cellW - childW;
                    break;
            }

            switch (verticalAlignment) {
                case CENTER:
                    childY += (cellH - childH) / 2;
                    break;
                case BOTTOM:
                    childY += cellH - childH;
                    break;
            }

            child.originalPos(childX, childY);

            if (child.getOriginalWidth() <= 0 || child.getOriginalHeight() <= 0) {
                // Once given the cell size, the child has a positive size, so later passes treat
                // it as sized and keep that size even if the grid or cell size changes.
                child.originalSize(cellW, cellH);
            }
        }
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;

        // Layout is redone on every frame, so changes to the container's position or size are
        // picked up without calling a setter.
        calculatePositions();

        super.render(mouseX, mouseY, partialTicks);
    }

    @Override public GridLayout originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public GridLayout originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public GridLayout visible(boolean v) { super.visible(v); return this; }
    @Override public GridLayout enabled(boolean e) { super.enabled(e); return this; }
    @Override public GridLayout backgroundColor(int c) { super.backgroundColor(c); return this; }
    @Override public GridLayout borderColor(int c) { super.borderColor(c); return this; }
    @Override public GridLayout borderThickness(int t) { super.borderThickness(t); return this; }
    @Override public GridLayout cornerRadius(int r) { super.cornerRadius(r); return this; }

    public GridLayout rows(int r) { this.rows = Math.max(1, r); calculatePositions(); return this; }
    public GridLayout columns(int c) { this.columns = Math.max(1, c); calculatePositions(); return this; }
    public GridLayout spacing(int s) { this.spacing = s; calculatePositions(); return this; }
    public GridLayout padding(int p) { this.paddingInner = p; calculatePositions(); return this; }

    public GridLayout align(HorizontalAlignment h, VerticalAlignment v) {
        this.horizontalAlignment = h;
        this.verticalAlignment = v;
        calculatePositions();
        return this;
    }

    public int getRows() { return rows; }
    public int getColumns() { return columns; }
}
