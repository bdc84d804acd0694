// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.lang.reflect.Constructor;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A message channel between the client and the server of this one game, in process: a sent
 * message is written to a ByteBuf (discriminator byte, then toBytes), read back into a new
 * instance of its class (fromBytes), and handed to the handler registered for the receiving
 * side. A handler's non-null reply goes back the other way. The client is the one
 * Minecraft.func_71410_x() player; on the server, the sender is the server player with its UUID.
 */
public class SimpleNetworkWrapper {
    private static final Logger LOGGER = LogManager.getLogger("FML");

    private final String channelName;
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<Integer, Class<? extends IMessage>>();
    private final Map<Class<?>, Integer> discriminators = new HashMap<Class<?>, Integer>();
    private final Map<Side, Map<Class<?>, IMessageHandler<IMessage, IMessage>>> handlers =
            new EnumMap<Side, Map<Class<?>, IMessageHandler<IMessage, IMessage>>>(Side.class);

    public SimpleNetworkWrapper(String channelName) {
        this.channelName = channelName;
        for (Side s : Side.values()) handlers.put(s, new HashMap<Class<?>, IMessageHandler<IMessage, IMessage>>());
    }

    /** Registers the message class under the discriminator, handled on the given side by a new instance of messageHandler. */
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> messageHandler, Class<REQ> requestMessageType, int discriminator, Side side) {
        registerMessage(newInstance(messageHandler), requestMessageType, discriminator, side);
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            IMessageHandler<? super REQ, ? extends REPLY> messageHandler, Class<REQ> requestMessageType, int discriminator, Side side) {
        if (discriminator < 0 || discriminator > 255) {
            throw new IllegalArgumentException("Discriminator must be 0..255: " + discriminator);
        }
        types.put(discriminator, requestMessageType);
        discriminators.put(requestMessageType, discriminator);
        handlers.get(side).put(requestMessageType, (IMessageHandler<IMessage, IMessage>) messageHandler);
    }

    /** To the server, as sent by the client player. */
    public void sendToServer(IMessage message) {
        // Only an integrated server holding the client's player is reached; Forge would also send
        // to a remote server.
        EntityPlayerMP sender = serverPlayerOfClient();
        if (sender == null) return;
        deliver(message, Side.SERVER, sender);
    }

    /** To the client of that player (there is one client here: sent only when it is that player). */
    public void sendTo(IMessage message, EntityPlayerMP player) {
        UUID client = clientPlayerId();
        // Only the one local client is reached, so other players get nothing here; Forge would
        // send to each player's own connection.
        if (player == null || client == null || !client.equals(player.func_110124_au())) return; // getUniqueID
        deliver(message, Side.CLIENT, player);
    }

    private void deliver(IMessage message, Side side, EntityPlayerMP serverPlayer) {
        Integer id = discriminators.get(message.getClass());
        if (id == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + channelName);
        }
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(id);
        message.toBytes(buf);

        final IMessage received;
        final IMessageHandler<IMessage, IMessage> handler;
        try {
            Class<? extends IMessage> type = types.get((int) buf.readUnsignedByte());
            handler = handlers.get(side).get(type);
            if (handler == null) {
                LOGGER.error("No handler on the {} side for {} on channel {}", side, type.getName(), channelName);
                return;
            }
            received = newInstance(type);
            received.fromBytes(buf);
        } catch (RuntimeException e) {
            LOGGER.error("Could not decode a message on channel " + channelName, e);
            return;
        }

        final MessageContext ctx = new MessageContext(side == Side.SERVER ? new NetHandlerPlayServer(serverPlayer) : null, side);
        final IMessage[] reply = new IMessage[1];
        Runnable task = () -> reply[0] = handler.onMessage(received, ctx);
        // The handler runs before the send returns; Forge decodes messages and calls handlers
        // later, on its network thread.
        try {
            if (side == Side.SERVER) FMLCommonHandler.instance().runOnServerSide(task);
            else task.run();
        } catch (RuntimeException e) {
            LOGGER.error("Error handling " + received.getClass().getName() + " on channel " + channelName, e);
            return;
        }
        if (reply[0] != null) {
            if (side == Side.SERVER) sendTo(reply[0], serverPlayer);
            else sendToServer(reply[0]);
        }
    }

    private static UUID clientPlayerId() {
        Minecraft mc = Minecraft.func_71410_x(); // getMinecraft
        if (mc == null) return null;
        EntityPlayer player = mc.field_71439_g; // player
        return player == null ? null : player.func_110124_au(); // getUniqueID
    }

    private static EntityPlayerMP serverPlayerOfClient() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        UUID id = clientPlayerId();
        if (server == null || id == null) return null;
        return server.func_184103_al().func_177451_a(id); // getPlayerList, getPlayerByUUID
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Could not make a " + type.getName() + " with its no-argument constructor", e);
        }
    }
}
