// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util.text.event;

/** What clicking a chat component does. */
public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public String func_150668_b() { // getValue
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ClickEvent)) return false;
        ClickEvent e = (ClickEvent) o;
        return action == e.action && (value == null ? e.value == null : value.equals(e.value));
    }

    @Override
    public int hashCode() {
        return 31 * action.hashCode() + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return "ClickEvent{action=" + action + ", value='" + value + "'}";
    }

    public enum Action { OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE }
}
