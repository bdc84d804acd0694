/*
 * Sends player capability data from the server to the client over its own network channel. The
 * server serializes the instance with the flag set to true, wraps it in PacketCapSync with the
 * class's full name, and sends it to that player. On the client, the handler looks the class up by
 * that name and writes the data into the local player's attached instance. EriCap.register calls
 * init before adding its first entry.
 */
package fr.obnonia.eriapi.capability;

import fr.obnonia.eriapi.core.Reference;
import fr.obnonia.eriapi.data.DataSerializer;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Handles network synchronization of capabilities to clients.
 */
public class CapabilitySyncHandler {

    private static SimpleNetworkWrapper CHANNEL;
    private static boolean initialized = false;

    /**
     * Initializes the sync network channel.
     */
    static void init() {
        // Repeat calls return here, so the channel and its single message are registered only
        // once.
        if (initialized) return;

        CHANNEL = NetworkRegistry.INSTANCE.newSimpleChannel("eriapi_cap");
        // Discriminator 0 with Side.CLIENT means this message is handled only on clients, and it
        // is the only message on the channel.
        CHANNEL.registerMessage(PacketCapSync.Handler.class, PacketCapSync.class, 0, Side.CLIENT);
        initialized = true;
    }

    /**
     * Syncs a capability instance to the client (for players).
     */
    static <T> void syncToClient(EntityPlayerMP player, Class<T> capClass) {
        // Before init has run, the channel is null and nothing is sent.
        if (CHANNEL == null) return;
        T instance = EriCap.get(player, capClass);
        if (instance == null) return;

        NBTTagCompound nbt = DataSerializer.serialize(instance, true);
        CHANNEL.sendTo(new PacketCapSync(capClass.getName(), nbt), player);
    }

    /**
     * Syncs all registered player capabilities to the client.
     */
    static void syncAllToClient(EntityPlayerMP player) {
        for (CapabilityEntry<?> entry : EriCap.getEntries()) {
            // ENTITY-target capabilities are not sent here, even though players carry them too.
            if (entry.annotation.target() == AttachTarget.PLAYER) {
                syncToClientRaw(player, entry);
            }
        }
    }

    private static <T> void syncToClientRaw(EntityPlayerMP player, CapabilityEntry<T> entry) {
        T instance = EriCap.get(player, entry.clazz);
        if (instance == null) return;

        NBTTagCompound nbt = DataSerializer.serialize(instance, true);
        CHANNEL.sendTo(new PacketCapSync(entry.clazz.getName(), nbt), player);
    }

    /**
     * Packet for syncing capability data to the client.
     */
    public static class PacketCapSync implements IMessage {

        /**
         * Holds the fully qualified name from Class.getName, which the client passes to
         * Class.forName.
         */
        private String className;
        private NBTTagCompound data;

        /**
         * Forge creates incoming packets with this constructor and then fills them through
         * fromBytes.
         */
        public PacketCapSync() {}

        public PacketCapSync(String className, NBTTagCompound data) {
            this.className = className;
            this.data = data;
        }

        @Override
        public void fromBytes(ByteBuf buf) {
            // Reads in the same order toBytes writes, name then tag; changing one side alone
            // breaks decoding.
            className = ByteBufUtils.readUTF8String(buf);
            data = ByteBufUtils.readTag(buf);
        }

        @Override
        public void toBytes(ByteBuf buf) {
            ByteBufUtils.writeUTF8String(buf, className);
            ByteBufUtils.writeTag(buf, data);
        }

        public static class Handler implements IMessageHandler<PacketCapSync, IMessage> {

            @Override
            @SideOnly(Side.CLIENT)
            public IMessage onMessage(PacketCapSync message, MessageContext ctx) {
                // The lookup and the update run inside the lambda passed here, and the method
                // returns null, so no reply packet is sent.
                Minecraft.func_71410_x().func_152344_a(() -> {
                    try {
                        Class<?> clazz = Class.forName(message.className);
                        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
                        // If there is no local player yet, the update is dropped.
                        if (player == null) return;

                        Object instance = EriCap.get(player, clazz);
                        // If the client player lacks this capability, the data is dropped.
                        if (instance != null) {
                            DataSerializer.deserialize(instance, message.data);
                        }
                    } catch (ClassNotFoundException e) {
                        // A class that does not exist on the client is only logged, and the data
                        // is discarded.
                        Reference.LOGGER.warn("EriCap Sync - Unknown class: {}", message.className);
                    }
                });
                return null;
            }
        }
    }
}
