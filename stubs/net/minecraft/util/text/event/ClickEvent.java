// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util.text.event;

/** What clicking a chat component does. */
public class ClickEvent {
    private final String value;

    /**
     * The action is dropped here; the game's ClickEvent keeps it.
     */
    public ClickEvent(Action action, String value) {
        this.value = value;
    }

    public String func_150668_b() { // getValue
        return value;
    }

    public enum Action { OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND }
}
