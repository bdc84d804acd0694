package fr.obnonia.eriapi.gui.components;

/**
 * Base class for items that can be rendered in a {@link ScrollList}.
 * Subclass this for custom item layouts (e.g. an item with an image
 * and description).
 */
public abstract class ListItem {

    /**
     * Identifier returned by getId; it has no setter, while the display name can be changed later
     * through setDisplayName.
     */
    protected String id;
    protected String displayName;

    public ListItem(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /**
     * Render this item within the given bounds.
     *
     * @param x       absolute screen x of the item area
     * @param y       absolute screen y of the item area
     * @param w       width of the item area
     * @param h       height of the item area
     * @param mouseX  current mouse x (for hover highlighting)
     * @param mouseY  current mouse y
     * @param partial partial ticks
     */
    public abstract void render(int x, int y, int w, int h, int mouseX, int mouseY, float partial);

    /**
     * Whether this item should be visible given the current search query.
     * Default: case-insensitive match of the query within the display name.
     * Override for custom filtering logic.
     */
    public boolean matchesSearch(String query) {
        // Both sides are lower-cased with the default locale, so an empty query matches every
        // item; a null query or display name throws.
        return displayName.toLowerCase().contains(query.toLowerCase());
    }

    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
}
