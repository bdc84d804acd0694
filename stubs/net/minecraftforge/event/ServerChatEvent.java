// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.event;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Posted when a player sends a chat line to the server; canceling it drops the line. */
@Cancelable
public class ServerChatEvent extends Event {
    private final String message;
    private final EntityPlayerMP player;

    public ServerChatEvent(EntityPlayerMP player, String message, ITextComponent component) {
        this.player = player;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public EntityPlayerMP getPlayer() {
        return player;
    }
}
