/*
 * Pushes the Sync-marked fields of a player's data from the server to that player's client over a
 * simple channel with one message type. The server serializes with syncOnly set and sends the
 * class name plus the compound. The client resolves the name to a class, fetches or creates the
 * instance in its own player capability, and merges the compound into it. Nothing is sent until
 * init has created the channel.
 */
package fr.obnonia.eriapi.data;

import fr.obnonia.eriapi.core.Reference;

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

@SuppressWarnings("deprecation")
public class DataSyncHandler {

    private static SimpleNetworkWrapper CHANNEL;
    private static boolean initialized = false;

    public static void init() {
        if (initialized) return;

        CHANNEL = NetworkRegistry.INSTANCE.newSimpleChannel("eriapi_data");

        // Discriminator 0 is the only message id on this channel, and the Side.CLIENT registration
        // means the handler runs on the receiving client.
        CHANNEL.registerMessage(
                PacketDataSync.Handler.class,
                PacketDataSync.class,
                0,
                Side.CLIENT
        );

        initialized = true;
        Reference.LOGGER.info("EriAPI Data - Network initialized");
    }

    /** Envoie les données @Sync d'une instance donnée vers le client. */
    public static <T> void syncToClient(EntityPlayerMP player, Class<T> dataClass) {
        // Without init the channel is null, and the sync returns without doing anything.
        if (CHANNEL == null) return;

        PlayerDataProvider provider = getProvider(player);
        if (provider == null) return;

        // Récupérer l'instance existante qu'on veut synchroniser
        Object data = provider.getData(dataClass);

        // The instance is fetched before this check, so a class without the annotation is still
        // created in the capability even though nothing is sent.
        EriData annotation = dataClass.getAnnotation(EriData.class);
        if (annotation == null) return;

        NBTTagCompound nbt = DataSerializer.serialize(data, true);
        // The client looks the class up by this fully qualified name, so the class must exist
        // under the same name on both sides.
        CHANNEL.sendTo(new PacketDataSync(dataClass.getName(), nbt), player);
    }

    /** Envoie toutes les données @Sync du joueur vers le client. */
    public static void syncAllToClient(EntityPlayerMP player) {
        PlayerDataProvider provider = getProvider(player);
        if (provider == null) return;

        // Only classes already created in this player's capability are sent; a class that was
        // never fetched on the server is not synced here.
        for (Class<?> clazz : provider.getAllData().keySet()) {
            EriData annotation = clazz.getAnnotation(EriData.class);
            if (annotation != null) {
                syncToClientRaw(player, clazz, provider.getData(clazz));
            }
        }
    }

    private static void syncToClientRaw(EntityPlayerMP player, Class<?> dataClass, Object data) {
        if (CHANNEL == null) return;
        NBTTagCompound nbt = DataSerializer.serialize(data, true);
        CHANNEL.sendTo(new PacketDataSync(dataClass.getName(), nbt), player);
    }

    private static PlayerDataProvider getProvider(EntityPlayer player) {
        if (PlayerDataProvider.CAPABILITY == null) return null;
        return player.getCapability(PlayerDataProvider.CAPABILITY, null);
    }

    // Packet
    public static class PacketDataSync implements IMessage {
        private String className;
        private NBTTagCompound data;

        public PacketDataSync() {} // Requis par Forge

        public PacketDataSync(String className, NBTTagCompound data) {
            this.className = className;
            this.data = data;
        }

        @Override
        public void fromBytes(ByteBuf buf) {
            // The read order must match toBytes: the class name first, then the tag.
            this.className = ByteBufUtils.readUTF8String(buf);
            this.data = ByteBufUtils.readTag(buf);
        }

        @Override
        public void toBytes(ByteBuf buf) {
            ByteBufUtils.writeUTF8String(buf, className);
            ByteBufUtils.writeTag(buf, data);
        }

        // Client handler
        public static class Handler implements IMessageHandler<PacketDataSync, IMessage> {

            @Override
            @SideOnly(Side.CLIENT)
            public IMessage onMessage(PacketDataSync message, MessageContext ctx) {
                Minecraft.func_71410_x().func_152344_a(() -> {
                    try {
                        // An unknown name is logged and the packet is ignored; any other failure
                        // inside this block is not caught here.
                        Class<?> clazz = Class.forName(message.className);
                        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
                        // If no client player exists yet, the update is dropped rather than
                        // queued.
                        if (player == null) return;

                        PlayerDataProvider provider = player.getCapability(
                                PlayerDataProvider.CAPABILITY, null);
                        if (provider == null) return;

                        // The compound holds only Sync fields, so deserialize overwrites those and
                        // leaves every other field of the client copy unchanged.
                        Object data = provider.getData(clazz);
                        DataSerializer.deserialize(data, message.data);

                    } catch (ClassNotFoundException e) {
                        Reference.LOGGER.warn("EriData Sync - Unknown class: {}", message.className);
                    }
                });
                // No reply is sent back to the server.
                return null;
            }
        }
    }
}
