/*
 * Asks a client to open a GUI, sending the GUI id as a UTF-8 string followed by an NBT compound of
 * initial data. On the client, Handler passes both to GuiNetworkHandler.openGui, which looks up
 * the factory registered for that id.
 */
package fr.obnonia.eriapi.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketGuiOpen implements IMessage {
    private String guiId;
    private NBTTagCompound initialData;

    public PacketGuiOpen() {}

    public PacketGuiOpen(String guiId, NBTTagCompound initialData) {
        this.guiId = guiId;
        this.initialData = initialData;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.guiId = ByteBufUtils.readUTF8String(buf);
        // Reads the compound written by toBytes, which is always a compound and never null.
        this.initialData = ByteBufUtils.readTag(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, guiId);
        // A null initialData is replaced by an empty NBTTagCompound, so a factory on the client
        // gets an empty compound rather than a missing one.
        ByteBufUtils.writeTag(buf, initialData != null ? initialData : new NBTTagCompound());
    }

    public String getGuiId() { return guiId; }
    public NBTTagCompound getInitialData() { return initialData; }

    public static class Handler implements IMessageHandler<PacketGuiOpen, IMessage> {
        @Override
        public IMessage onMessage(PacketGuiOpen message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                // An id with no registered factory only produces a warning on the client.
                GuiNetworkHandler.openGui(message.guiId, message.initialData);
            });
            return null;
        }
    }
}
