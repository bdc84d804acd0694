/*
 * Sends toast notifications from server to client on its own channel, "eriapi_toast", which
 * carries one client-bound message at id 0. init guards itself with a flag, and sendToast calls it
 * lazily, so sending works even if init was never called. Each packet carries a title, a message,
 * an accent colour and a duration in ticks. The client handler passes these to OverlayToast.show.
 */
package fr.obnonia.eriapi.network;

import fr.obnonia.eriapi.overlay.components.OverlayToast;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public final class ToastNetwork {

    private static final String CHANNEL_NAME = "eriapi_toast";
    private static SimpleNetworkWrapper CHANNEL;

    private ToastNetwork() {}

    /**
     * Set before the channel is created, so any later call to init returns at once.
     */
    private static boolean initialized = false;

    public static void init() {
        if (initialized) return;
        initialized = true;
        CHANNEL = NetworkRegistry.INSTANCE.newSimpleChannel(CHANNEL_NAME);
        CHANNEL.registerMessage(PacketToast.ClientHandler.class, PacketToast.class, 0, Side.CLIENT);
    }

    public static void sendToast(EntityPlayerMP player, String title, String message, OverlayToast.ToastType type, int durationTicks) {
        // The enum overload only resolves the colour through getAccentColor and then delegates.
        sendToast(player, title, message, type.getAccentColor(), durationTicks);
    }

    public static void sendToast(EntityPlayerMP player, String title, String message, int accentColor, int durationTicks) {
        if (!initialized) {
            init();
        }
        // A null player or title drops the toast without an error, while a null message is sent as
        // "".
        if (player == null || title == null) {
            return;
        }
        // durationTicks is forwarded unchanged; this class does not check it for zero or negative
        // values.
        CHANNEL.sendTo(new PacketToast(title, message != null ? message : "", accentColor, durationTicks), player);
    }

    public static final class PacketToast implements IMessage {

        private String title;

        private String message;

        private int accentColor;

        private int durationTicks;

        public PacketToast() {
        }

        public PacketToast(String title, String message, int accentColor, int durationTicks) {
            this.title = title;
            this.message = message;
            this.accentColor = accentColor;
            this.durationTicks = durationTicks;
        }

        /**
         * Writes two UTF-8 strings and then two 4-byte ints; fromBytes reads them back in exactly
         * this order.
         */
        @Override
        public void toBytes(ByteBuf buf) {
            ByteBufUtils.writeUTF8String(buf, title);
            ByteBufUtils.writeUTF8String(buf, message);
            buf.writeInt(accentColor);
            buf.writeInt(durationTicks);
        }

        @Override
        public void fromBytes(ByteBuf buf) {
            title = ByteBufUtils.readUTF8String(buf);
            message = ByteBufUtils.readUTF8String(buf);
            accentColor = buf.readInt();
            durationTicks = buf.readInt();
        }

        public static final class ClientHandler implements IMessageHandler<PacketToast, IMessage> {

            @Override
            public IMessage onMessage(final PacketToast pkt, MessageContext ctx) {
                // The four fields are passed to OverlayToast.show inside the lambda given to
                // func_152344_a, and null is returned, so no reply is sent.
                Minecraft.func_71410_x().func_152344_a(() -> OverlayToast.show(pkt.title, pkt.message, pkt.accentColor, pkt.durationTicks));
                return null;
            }
        }
    }
}
