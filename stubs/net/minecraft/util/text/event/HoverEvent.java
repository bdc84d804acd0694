// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util.text.event;

import net.minecraft.util.text.ITextComponent;

/** What hovering a chat component shows. */
public class HoverEvent {
    private final Action action;
    private final ITextComponent value;

    public HoverEvent(Action action, ITextComponent value) {
        this.action = action;
        this.value = value;
    }

    public ITextComponent func_150702_b() { // getValue
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HoverEvent)) return false;
        HoverEvent e = (HoverEvent) o;
        return action == e.action && (value == null ? e.value == null : value.equals(e.value));
    }

    @Override
    public int hashCode() {
        return 31 * action.hashCode() + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return "HoverEvent{action=" + action + ", value='" + value + "'}";
    }

    public enum Action { SHOW_TEXT, SHOW_ITEM, SHOW_ENTITY }
}
