// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

/** Client input events; KeyInputEvent is posted after each keyboard event while no screen takes it. */
public class InputEvent extends Event {
    public static class KeyInputEvent extends InputEvent {
        public KeyInputEvent() {
        }
    }
}
