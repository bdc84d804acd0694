package fr.obnonia.eriapi.gui.components;

/**
 * A single entry in a {@link Menu}.
 */
public class MenuItem {

    private final String text;
    private final Runnable action;
    private final boolean separator;
    private boolean enabled;

    public MenuItem(String text, Runnable action) {
        this.text = text;
        this.action = action;
        this.separator = false;
        this.enabled = true;
    }

    /** Create a horizontal separator line. */
    private MenuItem() {
        this.text = "";
        this.action = null;
        this.separator = true;
        this.enabled = false;
    }

    public static MenuItem separator() { return new MenuItem(); }

    /** Execute the action if this item is an enabled, non-separator item. */
    public void execute() {
        // Separators are built with enabled false and a null action, so this check makes them
        // inert even if enabled(true) is called on one.
        if (enabled && !separator && action != null) {
            action.run();
        }
    }

    public String getText() { return text; }
    public boolean isSeparator() { return separator; }
    public boolean isEnabled() { return enabled; }

    /**
     * Returns this so it can be chained after the constructor; it has no effect on separators,
     * which execute() always skips.
     */
    public MenuItem enabled(boolean e) { this.enabled = e; return this; }
}
