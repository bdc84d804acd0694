/*
 * Serves as the entry point of the data system. init registers the player capability and the sync
 * channel once, and register records annotated classes in a shared list. The get/save pairs reach
 * per-player or per-world instances. Player data lives in the capability attached to each player,
 * so get fails until init has run and the capability has been injected. save only pushes synced
 * fields, and only for a server-side player. World data is looked up through WorldDataStorage
 * under a filename taken from the annotation.
 */
package fr.obnonia.eriapi.data;

import fr.obnonia.eriapi.core.Reference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.CapabilityManager;

public class DataManager {

    /**
     * Kept in registration order. The event handler walks this list on login and on clone, so a
     * class must be registered before those events to be loaded or copied.
     */
    private static final List<Class<?>> registeredClasses = new ArrayList<>();
    private static boolean initialized = false;

    // Initialisation
    public static void init() {
        // Repeated calls return here, so the capability and the channel are registered only once.
        if (initialized) return;

        CapabilityManager.INSTANCE.register(
                PlayerDataProvider.class,
                new PlayerDataProvider.Storage(),
                PlayerDataProvider::new
        );

        DataSyncHandler.init();
        initialized = true;
        Reference.LOGGER.info("EriAPI Data - System initialized");
    }

    // Enregistrement
    public static void register(Class<?> dataClass) {
        EriData annotation = dataClass.getAnnotation(EriData.class);
        if (annotation == null) {
            throw new IllegalArgumentException(
                    dataClass.getName() + " must be annotated with @EriData"
            );
        }

        // Registering the same class twice is ignored, because Class equality is identity.
        if (!registeredClasses.contains(dataClass)) {
            registeredClasses.add(dataClass);
            Reference.LOGGER.info("EriAPI Data - Registered: {} (scope={})",
                    dataClass.getSimpleName(), annotation.scope());
        }
    }

    // Accès aux données (PLAYER scope)
    public static <T> T get(EntityPlayer player, Class<T> dataClass) {

        PlayerDataProvider provider = getProvider(player);
        if (provider == null) {
            throw new IllegalStateException(
                    "PlayerDataProvider not available. Is DataManager.init() called?"
            );
        }

        return provider.getData(dataClass);
    }

    // Sauvegarde des données (PLAYER scope) : synchronise vers le client
    public static void save(EntityPlayer player, Class<?> dataClass) {
        if (player instanceof EntityPlayerMP) {
            DataSyncHandler.syncToClient((EntityPlayerMP) player, dataClass);
        }
    }

    // Accès WORLD scope
    public static <T> T getWorld(World world, Class<T> dataClass) {
        // getWorld and saveWorld must resolve the same filename, or saveWorld marks a different
        // storage from the one the data was read from.
        WorldDataStorage storage = WorldDataStorage.get(world, resolveWorldFilename(dataClass));
        return storage.getData(dataClass);
    }
    // Sauvegarde WORLD scope : marque le stockage comme modifié
    public static void saveWorld(World world, Class<?> dataClass) {
        WorldDataStorage storage = WorldDataStorage.get(world, resolveWorldFilename(dataClass));
        storage.func_76185_a();
    }

    private static String resolveWorldFilename(Class<?> dataClass) {
        EriData annotation = dataClass.getAnnotation(EriData.class);
        if (annotation != null && !annotation.filename().isEmpty()) {
            return annotation.filename();
        }
        return "eriapi_data";
    }

    // Internes
    static List<Class<?>> getRegisteredClasses() {
        return Collections.unmodifiableList(registeredClasses);
    }

    private static PlayerDataProvider getProvider(EntityPlayer player) {
        if (PlayerDataProvider.CAPABILITY == null) return null;
        return player.getCapability(PlayerDataProvider.CAPABILITY, null);
    }
}
