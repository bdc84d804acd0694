// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util.text.event;

import net.minecraft.util.text.ITextComponent;

/** What hovering a chat component shows. */
public class HoverEvent {
    private final ITextComponent value;

    /**
     * The action is dropped here; the game's HoverEvent keeps it.
     */
    public HoverEvent(Action action, ITextComponent value) {
        this.value = value;
    }

    public ITextComponent func_150702_b() { // getValue
        return value;
    }

    public enum Action { SHOW_TEXT }
}
