// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common.network.simpleimpl;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.relauncher.Side;

/** Where a message was received: the side, and on the server the sending player's connection. */
public class MessageContext {
    public final Side side;
    private final NetHandlerPlayServer serverHandler;

    public MessageContext(NetHandlerPlayServer serverHandler, Side side) {
        this.serverHandler = serverHandler;
        this.side = side;
    }

    /** The sending player's connection (server side only; null on the client). */
    public NetHandlerPlayServer getServerHandler() {
        // Forge's getServerHandler would throw ClassCastException on the client instead of giving
        // null.
        return serverHandler;
    }
}
