// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common.eventhandler;

/** Base of every event posted on an EventBus. */
public class Event {
    /**
     * Nothing here sets this, so it stays false; Forge's Event has setCanceled.
     */
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }
}
