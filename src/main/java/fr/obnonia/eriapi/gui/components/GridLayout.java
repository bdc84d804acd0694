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
    /** Cell size last given to each child on the axes it had no size of its own (-1 on the others). */
    private final Map<Component, int[]> cellSizes = new HashMap<>();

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

        // Cells held by manually placed children, in row-major order; auto placement skips them.
        boolean[] taken = new boolean[rows * columns];
        for (Component c : children) {
            int[] pos = manualPositions.get(c);
            if (pos != null && pos[0] < rows && pos[1] < columns) taken[pos[0] * columns + pos[1]] = true;
        }
        int next = 0;

        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            int row, col;

            if (manualPositions.containsKey(child)) {
                int[] pos = manualPositions.get(child);
                row = pos[0];
                col = pos[1];
            } else {
                // Auto placement takes the next free cell in row-major order, so it never shares a
                // cell with a child added with addAt.
                while (next < taken.length && taken[next]) next++;
                row = next / columns;
                col = next % columns;
                next++;
            }

            // Skips children whose cell lies past the last row or column, e.g. the 7th auto-placed
            // child in a 2x3 grid (row 2), so they keep their previous position and size.
            if (row >= rows || col >= columns) continue;

            int cellX = paddingInner + col * (cellW + spacing);
            int cellY = paddingInner + row * (cellH + spacing);

            // Children with no width or height of their own take the cell size on that axis, and
            // keep following it on later passes; a child with its own size larger than the cell
            // gives a negative offset under CENTER or RIGHT and spills out of the cell.
            int[] given = cellSizes.get(child);
            boolean fitW = child.getOriginalWidth() <= 0 || given != null && child.getOriginalWidth() == given[0];
            boolean fitH = child.getOriginalHeight() <= 0 || given != null && child.getOriginalHeight() == given[1];
            int childW = fitW ? cellW : (int) child.getOriginalWidth();
            int childH = fitH ? cellH : (int) child.getOriginalHeight();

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

            if (fitW || fitH) {
                // The size given is remembered, so later passes resize the child when the grid or
                // cell size changes, while a size set on the child since is kept.
                child.originalSize(childW, childH);
                cellSizes.put(child, new int[]{fitW ? cellW : -1, fitH ? cellH : -1});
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
