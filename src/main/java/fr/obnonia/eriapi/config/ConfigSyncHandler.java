/*
 * Synchronises registered config classes between client and server over one Forge channel,
 * carrying each class's scalar fields in an NBT tag with its class name. After init, a logged-in
 * player is sent every registered config by the server. A client can send its values to the
 * server, which applies them only for an operator, saves its file and forwards the same message to
 * the other players. Received values are written straight into the static fields listed by
 * ConfigParser, so a class must be registered on the receiving side before its packets are
 * applied.
 */
package fr.obnonia.eriapi.config;

import io.netty.buffer.ByteBuf;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigSyncHandler {

    private static final Logger LOGGER = LogManager.getLogger("EriAPI-ConfigSync");

    /**
     * Stays null until init runs, and each send method returns without sending while it is null.
     */
    private static SimpleNetworkWrapper channel;
    private static boolean initialized = false;

    public static void init() {
        // The flag makes repeated calls harmless; a second channel with the same name and a second
        // login listener are never created.
        if (initialized) return;

        channel = NetworkRegistry.INSTANCE.newSimpleChannel("eriapi_cfg");
        // The same message class is registered twice with different ids so it can be handled on
        // both sides; id 0 is handled on the client and id 1 on the server.
        channel.registerMessage(ConfigSyncPacket.Handler.class, ConfigSyncPacket.class, 0, Side.CLIENT);
        channel.registerMessage(ConfigSyncPacket.Handler.class, ConfigSyncPacket.class, 1, Side.SERVER);
        MinecraftForge.EVENT_BUS.register(new LoginHandler());

        initialized = true;
        LOGGER.info("ConfigSyncHandler initialized");
    }

    public static void sendToServer(Class<?> configClass) {
        if (channel == null) return;
        // Null when the class has no scanned fields, including when it was never registered, and
        // then nothing is sent.
        NBTTagCompound nbt = serializeConfig(configClass);
        if (nbt != null) {
            channel.sendToServer(new ConfigSyncPacket(configClass.getName(), nbt));
        }
    }

    public static void sendToClient(Class<?> configClass, EntityPlayerMP player) {
        if (channel == null) return;
        NBTTagCompound nbt = serializeConfig(configClass);
        if (nbt != null) {
            channel.sendTo(new ConfigSyncPacket(configClass.getName(), nbt), player);
        }
    }

    public static void sendAllToClient(EntityPlayerMP player) {
        // Sends one packet per registered class.
        for (Class<?> configClass : ConfigParser.getRegisteredConfigs()) {
            sendToClient(configClass, player);
        }
    }

    /**
     * Keys take the form "category.name", for example "gameplay.moveSpeed" or "general.maxHomes";
     * fields that are lists or String arrays match no branch and are not synced.
     */
    private static NBTTagCompound serializeConfig(Class<?> configClass) {
        List<ConfigParser.FieldInfo> fields = ConfigParser.getFields(configClass);
        if (fields.isEmpty()) return null;

        NBTTagCompound nbt = new NBTTagCompound();
        for (ConfigParser.FieldInfo fi : fields) {
            try {
                Field f = fi.field;
                Class<?> type = fi.type;
                String key = fi.category + "." + fi.name;

                if (type == int.class || type == Integer.class) {
                    nbt.func_74768_a(key, (Integer) f.get(null));
                } else if (type == float.class || type == Float.class) {
                    nbt.func_74776_a(key, (Float) f.get(null));
                } else if (type == double.class || type == Double.class) {
                    nbt.func_74780_a(key, (Double) f.get(null));
                } else if (type == boolean.class || type == Boolean.class) {
                    nbt.func_74757_a(key, (Boolean) f.get(null));
                } else if (type == String.class) {
                    String val = (String) f.get(null);
                    nbt.func_74778_a(key, val != null ? val : "");
                } else if (type.isEnum()) {
                    Enum<?> val = (Enum<?>) f.get(null);
                    nbt.func_74778_a(key, val != null ? val.name() : "");
                }
            } catch (Exception e) {
                // A failing field is left out of the tag and the others are still serialised.
                LOGGER.error("Error serializing field {}: {}", fi.name, e.getMessage());
            }
        }
        return nbt;
    }

    /**
     * Looks the class up by name among registered classes, so a name that was never registered on
     * this side is only logged and nothing is changed.
     */
    private static void deserializeConfig(String className, NBTTagCompound nbt, boolean saveFile) {
        Class<?> configClass = null;
        for (Class<?> c : ConfigParser.getRegisteredConfigs()) {
            if (c.getName().equals(className)) {
                configClass = c;
                break;
            }
        }
        if (configClass == null) {
            LOGGER.warn("Received config sync for unknown class: {}", className);
            return;
        }

        List<ConfigParser.FieldInfo> fields = ConfigParser.getFields(configClass);
        for (ConfigParser.FieldInfo fi : fields) {
            try {
                Field f = fi.field;
                Class<?> type = fi.type;
                String key = fi.category + "." + fi.name;

                if (!nbt.func_74764_b(key)) continue;

                if (type == int.class || type == Integer.class) {
                    f.set(null, nbt.func_74762_e(key));
                } else if (type == float.class || type == Float.class) {
                    f.set(null, nbt.func_74760_g(key));
                } else if (type == double.class || type == Double.class) {
                    f.set(null, nbt.func_74769_h(key));
                } else if (type == boolean.class || type == Boolean.class) {
                    f.set(null, nbt.func_74767_n(key));
                } else if (type == String.class) {
                    f.set(null, nbt.func_74779_i(key));
                } else if (type.isEnum()) {
                    String val = nbt.func_74779_i(key);
                    try {
                        // An unknown constant name is dropped silently and the field keeps its
                        // current value.
                        f.set(null, Enum.valueOf((Class<Enum>) type, val));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Error deserializing field {}: {}", fi.name, e.getMessage());
            }
        }

        // Only the server writes its file; a client keeps its own file.
        if (saveFile) ConfigParser.save(configClass);
        LOGGER.info("Config synced: {}", className);
    }

    public static class ConfigSyncPacket implements IMessage {

        private String className;
        private NBTTagCompound data;

        /**
         * The network wrapper creates messages through this no-argument constructor and then fills
         * them with fromBytes.
         */
        public ConfigSyncPacket() {
        }

        ConfigSyncPacket(String className, NBTTagCompound data) {
            this.className = className;
            this.data = data;
        }

        @Override
        public void fromBytes(ByteBuf buf) {
            // Reads in the same order toBytes writes: the class name, then the tag.
            className = ByteBufUtils.readUTF8String(buf);
            data = ByteBufUtils.readTag(buf);
        }

        @Override
        public void toBytes(ByteBuf buf) {
            ByteBufUtils.writeUTF8String(buf, className);
            ByteBufUtils.writeTag(buf, data);
        }

        public static class Handler implements IMessageHandler<ConfigSyncPacket, IMessage> {
            @Override
            public IMessage onMessage(ConfigSyncPacket message, MessageContext ctx) {
                if (ctx.side == Side.CLIENT) {
                    // Deserialisation is passed as a task to the game instance instead of running
                    // directly inside the network handler.
                    Minecraft.func_71410_x().func_152344_a(() -> {
                        deserializeConfig(message.className, message.data, false);
                    });
                } else {
                    // Only an operator may change the server's config.
                    if (!ctx.getServerHandler().field_147369_b.func_70003_b(2, "")) return null;
                    // The apply, save and forward steps run together in a task passed to the
                    // sender's world.
                    ctx.getServerHandler().field_147369_b.func_71121_q().func_152344_a(() -> {
                        deserializeConfig(message.className, message.data, true);
                        EntityPlayerMP sender = ctx.getServerHandler().field_147369_b;
                        for (EntityPlayerMP player : FMLCommonHandler.instance().getMinecraftServerInstance()
                                .func_184103_al().func_181057_v()) {
                            // The sender already holds these values, so it is skipped; every other
                            // player receives the message unchanged.
                            if (player != sender) {
                                channel.sendTo(message, player);
                            }
                        }
                    });
                }
                return null;
            }
        }
    }

    public static class LoginHandler {

        @SubscribeEvent
        public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
            // Only server-side player objects can be addressed by the channel, so other player
            // types are skipped.
            if (event.player instanceof EntityPlayerMP) {
                sendAllToClient((EntityPlayerMP) event.player);
            }
        }
    }
}
