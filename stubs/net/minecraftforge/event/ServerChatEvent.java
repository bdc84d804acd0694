// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.event;

import net.minecraftforge.fml.common.eventhandler.Event;

/** In the game, posted when a player sends a chat line to the server; the stand-in posts none. */
public class ServerChatEvent extends Event {
}
