/*
 * Carries one GUI action from client to server as four UTF-8 strings in the fixed order guiId,
 * componentId, action, data. fromBytes must read the fields in the same order that toBytes writes
 * them. On the server, Handler takes the sending player from the context and hands the fields to
 * GuiNetworkHandler.handleAction.
 */
package fr.obnonia.eriapi.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketGuiAction implements IMessage {
    private String guiId;
    private String componentId;
    private String action;
    private String data;

    /**
     * The no-argument constructor is used when a packet is decoded, leaving the fields to be
     * filled by fromBytes.
     */
    public PacketGuiAction() {}

    public PacketGuiAction(String guiId, String componentId, String action, String data) {
        this.guiId = guiId;
        this.componentId = componentId;
        this.action = action;
        this.data = data;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.guiId = ByteBufUtils.readUTF8String(buf);
        this.componentId = ByteBufUtils.readUTF8String(buf);
        this.action = ByteBufUtils.readUTF8String(buf);
        this.data = ByteBufUtils.readUTF8String(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, guiId);
        ByteBufUtils.writeUTF8String(buf, componentId);
        ByteBufUtils.writeUTF8String(buf, action);
        // Only data is null-guarded here; null data is written as "", while the other three fields
        // are written as given.
        ByteBufUtils.writeUTF8String(buf, data != null ? data : "");
    }

    public String getGuiId() { return guiId; }
    public String getComponentId() { return componentId; }
    public String getAction() { return action; }
    public String getData() { return data; }

    public static class Handler implements IMessageHandler<PacketGuiAction, IMessage> {
        @Override
        public IMessage onMessage(PacketGuiAction message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // The dispatch runs inside the lambda passed to func_152344_a, not directly in
            // onMessage.
            player.func_71121_q().func_152344_a(() -> {
                GuiNetworkHandler.handleAction(player, message.guiId, message.componentId,
                        message.action, message.data);
            });
            // Returning null sends no reply packet.
            return null;
        }
    }
}
