package fr.obnonia.eriapi.data;

import fr.obnonia.eriapi.core.Reference;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

@Mod.EventBusSubscriber(modid = Reference.MODID)
public class DataEventHandler {

    private static final ResourceLocation CAPABILITY_KEY =
            new ResourceLocation(Reference.MODID, "player_data");

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the data capability. Other entities fall through without it.
        if (event.getObject() instanceof EntityPlayer) {
            // Seulement si la capability a bien été enregistrée
            if (PlayerDataProvider.CAPABILITY != null) {
                event.addCapability(CAPABILITY_KEY, new PlayerDataProvider());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            EntityPlayerMP mp = (EntityPlayerMP) event.player;
            // The provider can be null if the capability was never registered. Data loading is
            // skipped, but the sync below still runs and returns early itself.
            PlayerDataProvider provider = getProvider(mp);
            if (provider != null) {
                // Forcé désérialisation : getData() initialise les instances depuis le NBT chargé
                for (Class<?> clazz : DataManager.getRegisteredClasses()) {
                    EriData annotation = clazz.getAnnotation(EriData.class);
                    if (annotation != null && annotation.scope() == DataScope.PLAYER) {
                        provider.getData(clazz);
                    }
                }
            }

            // Sync initiale vers le client
            DataSyncHandler.syncAllToClient(mp);
            Reference.LOGGER.debug("EriData - Synced data to {}", mp.func_70005_c_());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(net.minecraftforge.event.entity.player.PlayerEvent.Clone event) {
        // The clone event also fires on returning from the End. That case is not a death, so every
        // class is carried over to the new player entity.
        PlayerDataProvider oldProvider = getProvider(event.getOriginal());
        PlayerDataProvider newProvider = getProvider(event.getEntityPlayer());
        if (oldProvider == null || newProvider == null) return;

        // On death, classes with persistOnDeath false keep the fresh defaults of the new entity.
        for (Class<?> clazz : DataManager.getRegisteredClasses()) {
            EriData annotation = clazz.getAnnotation(EriData.class);
            if (annotation != null && annotation.scope() == DataScope.PLAYER
                    && (annotation.persistOnDeath() || !event.isWasDeath())) {
                // Copier les données de l'ancien joueur vers le nouveau
                Object oldData = oldProvider.getData(clazz);
                // Copying goes through a full NBT round trip with syncOnly false, so every
                // non-static, non-transient field is carried over, not only the @Sync fields.
                NBTTagCompound nbt = DataSerializer.serialize(oldData, false);
                Object newData = newProvider.getData(clazz);
                DataSerializer.deserialize(newData, nbt);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            // The respawned player is a new entity, so the client copy has to be resent.
            DataSyncHandler.syncAllToClient((EntityPlayerMP) event.player);
        }
    }

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            DataSyncHandler.syncAllToClient((EntityPlayerMP) event.player);
        }
    }

    /**
     * Returns null when the capability is unregistered, so callers must null-check.
     */
    private static PlayerDataProvider getProvider(EntityPlayer player) {
        if (PlayerDataProvider.CAPABILITY == null) return null;
        return player.getCapability(PlayerDataProvider.CAPABILITY, null);
    }
}
