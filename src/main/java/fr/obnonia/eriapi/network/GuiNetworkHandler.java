/*
 * Routes GUI traffic between client and server over one channel named after the mod id. init
 * registers four message types with discriminators 0 to 3: actions and data going to the server,
 * and data and open requests going to the client. Until init has set the channel, every send
 * method returns without sending anything. Incoming packets are dispatched by GUI id through three
 * static maps that the register methods fill. On the server, handlers get a flat string map. On
 * the client, data goes to the open screen and open requests go through a factory.
 */
package fr.obnonia.eriapi.network;

import fr.obnonia.eriapi.core.Reference;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class GuiNetworkHandler {

    /**
     * Stays null until init runs, and each send method checks it first, so calls made earlier are
     * silently dropped.
     */
    private static SimpleNetworkWrapper INSTANCE;
    /**
     * Incremented after each registration, so the order of the registerMessage calls below fixes
     * the packet ids, and both ends must register in that same order.
     */
    private static int discriminator = 0;

    /**
     * All three maps are keyed by guiId and hold one entry per GUI, so registering the same id
     * again replaces the earlier handler or factory.
     */
    private static final Map<String, BiConsumer<EntityPlayer, Map<String, String>>> ACTION_HANDLERS
            = new HashMap<String, BiConsumer<EntityPlayer, Map<String, String>>>();
    private static final Map<String, BiConsumer<EntityPlayer, Map<String, String>>> DATA_HANDLERS
            = new HashMap<String, BiConsumer<EntityPlayer, Map<String, String>>>();
    private static final Map<String, Function<NBTTagCompound, GuiScreen>> GUI_FACTORIES
            = new HashMap<String, Function<NBTTagCompound, GuiScreen>>();

    public static void init(String modId) {
        // A mod id of "mymod" gives the channel "mymod_gui".
        INSTANCE = NetworkRegistry.INSTANCE.newSimpleChannel(modId + "_gui");
        INSTANCE.registerMessage(PacketGuiAction.Handler.class, PacketGuiAction.class, discriminator++, Side.SERVER);
        INSTANCE.registerMessage(PacketGuiData.ServerHandler.class, PacketGuiData.class, discriminator++, Side.SERVER);
        // PacketGuiData is registered twice, at ids 1 and 2, so each side decodes it with its own
        // handler.
        INSTANCE.registerMessage(PacketGuiData.ClientHandler.class, PacketGuiData.class, discriminator++, Side.CLIENT);
        INSTANCE.registerMessage(PacketGuiOpen.Handler.class, PacketGuiOpen.class, discriminator++, Side.CLIENT);
        // After the four registrations above, the discriminator passed to the log is 4.
        Reference.LOGGER.info("EriAPI Network \u00e2\u20ac\u201d {} packets enregistr\u00c3\u00a9s", discriminator);
    }

    public static void registerGui(String guiId, Function<NBTTagCompound, GuiScreen> factory) {
        GUI_FACTORIES.put(guiId, factory);
    }

    public static void registerActionHandler(String guiId, BiConsumer<EntityPlayer, Map<String, String>> handler) {
        ACTION_HANDLERS.put(guiId, handler);
    }

    public static void registerDataHandler(String guiId, BiConsumer<EntityPlayer, Map<String, String>> handler) {
        DATA_HANDLERS.put(guiId, handler);
    }

    public static void sendAction(String guiId, String componentId, String action, Object data) {
        if (INSTANCE == null) return;
        // Any object is sent as its toString, so an Integer 5 travels as "5", and null travels as
        // the empty string.
        String dataStr = data != null ? data.toString() : "";
        INSTANCE.sendToServer(new PacketGuiAction(guiId, componentId, action, dataStr));
    }

    public static void sendData(String guiId, String componentId, String key, Object value) {
        if (INSTANCE == null) return;
        String valueStr = value != null ? value.toString() : "";
        INSTANCE.sendToServer(new PacketGuiData(guiId, componentId, key, valueStr));
    }

    public static void openGuiFor(EntityPlayerMP player, String guiId, NBTTagCompound data) {
        if (INSTANCE == null) return;
        // A null data compound is still safe here, because PacketGuiOpen writes an empty compound
        // in its place.
        INSTANCE.sendTo(new PacketGuiOpen(guiId, data), player);
    }

    public static void sendDataToClient(EntityPlayerMP player, String guiId, String componentId, String key, Object value) {
        if (INSTANCE == null) return;
        String valueStr = value != null ? value.toString() : "";
        INSTANCE.sendTo(new PacketGuiData(guiId, componentId, key, valueStr), player);
    }

    /**
     * Called from PacketGuiAction.Handler; the handler receives the keys "component", "action" and
     * "data", and an unregistered guiId only logs a warning.
     */
    static void handleAction(EntityPlayer player, String guiId, String componentId, String action, String data) {
        BiConsumer<EntityPlayer, Map<String, String>> handler = ACTION_HANDLERS.get(guiId);
        if (handler != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("component", componentId);
            params.put("action", action);
            params.put("data", data);
            handler.accept(player, params);
        } else {
            Reference.LOGGER.warn("No action handler for GUI: {}", guiId);
        }
    }

    @SideOnly(Side.CLIENT)
    static void handleDataFromServer(String guiId, String componentId, String key, String value) {
        // If no screen is open, or the open screen does not implement IGuiDataReceiver, the update
        // is dropped.
        GuiScreen currentScreen = Minecraft.func_71410_x().field_71462_r;
        if (currentScreen instanceof IGuiDataReceiver) {
            ((IGuiDataReceiver) currentScreen).onDataUpdate(componentId, key, value);
        }
    }

    /**
     * Same map shape as handleAction but with the keys "component", "key" and "value", and an
     * unregistered guiId is ignored without logging.
     */
    static void handleDataFromClient(EntityPlayer player, String guiId, String componentId, String key, String value) {
        BiConsumer<EntityPlayer, Map<String, String>> handler = DATA_HANDLERS.get(guiId);
        if (handler != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("component", componentId);
            params.put("key", key);
            params.put("value", value);
            handler.accept(player, params);
        }
    }

    @SideOnly(Side.CLIENT)
    static void openGui(String guiId, NBTTagCompound data) {
        // The factory receives the NBT compound from the open packet, and the screen it builds is
        // passed straight to func_147108_a.
        Function<NBTTagCompound, GuiScreen> factory = GUI_FACTORIES.get(guiId);
        if (factory != null) {
            Minecraft.func_71410_x().func_147108_a(factory.apply(data));
        } else {
            Reference.LOGGER.warn("Unknown GUI ID: {}", guiId);
        }
    }

    public static boolean isInitialized() {
        return INSTANCE != null;
    }
}
