// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.event.world;

import net.minecraftforge.fml.common.eventhandler.Event;

/** Base of the events about one block in a world; the stand-in posts none. */
public class BlockEvent extends Event {
}
