/*
 * Carries one key/value update for a GUI component as four UTF-8 strings, in the order guiId,
 * componentId, key, value. The same class travels in both directions and is registered once per
 * side. ServerHandler passes client-sent updates, with the sending player, to
 * GuiNetworkHandler.handleDataFromClient. ClientHandler passes server-sent updates to
 * handleDataFromServer, which delivers them to the open screen.
 */
package fr.obnonia.eriapi.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketGuiData implements IMessage {
    private String guiId;
    private String componentId;
    private String key;
    private String value;

    /**
     * Needed to build the packet before fromBytes fills it on the receiving side.
     */
    public PacketGuiData() {}

    public PacketGuiData(String guiId, String componentId, String key, String value) {
        this.guiId = guiId;
        this.componentId = componentId;
        this.key = key;
        this.value = value;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.guiId = ByteBufUtils.readUTF8String(buf);
        this.componentId = ByteBufUtils.readUTF8String(buf);
        this.key = ByteBufUtils.readUTF8String(buf);
        this.value = ByteBufUtils.readUTF8String(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, guiId);
        ByteBufUtils.writeUTF8String(buf, componentId);
        ByteBufUtils.writeUTF8String(buf, key);
        // A null value is written as "", so the receiver reads "" rather than null; guiId,
        // componentId and key are written as given.
        ByteBufUtils.writeUTF8String(buf, value != null ? value : "");
    }

    public String getGuiId() { return guiId; }
    public String getComponentId() { return componentId; }
    public String getKey() { return key; }
    public String getValue() { return value; }

    /**
     * Registered for the server side; the player is the one whose connection delivered the packet.
     */
    public static class ServerHandler implements IMessageHandler<PacketGuiData, IMessage> {
        @Override
        public IMessage onMessage(PacketGuiData message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                GuiNetworkHandler.handleDataFromClient(player, message.guiId,
                        message.componentId, message.key, message.value);
            });
            return null;
        }
    }

    /**
     * Registered for the client side; no player is involved, and the update is handed to the
     * lambda passed to func_152344_a.
     */
    public static class ClientHandler implements IMessageHandler<PacketGuiData, IMessage> {
        @Override
        public IMessage onMessage(PacketGuiData message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                GuiNetworkHandler.handleDataFromServer(message.guiId, message.componentId,
                        message.key, message.value);
            });
            return null;
        }
    }
}
