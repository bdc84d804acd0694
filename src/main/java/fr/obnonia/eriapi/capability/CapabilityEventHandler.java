/*
 * Attaches registered capability data to entities, item stacks and tile entities as Forge creates
 * them, keeps player data across death and pushes player data to the client. Each attach event
 * walks EriCap's entry list, picks the entries whose target matches the object, and adds a
 * CapabilityProvider holding a fresh instance. Login, respawn and dimension change each resend all
 * player-target capabilities through CapabilitySyncHandler.
 */
package fr.obnonia.eriapi.capability;

import fr.obnonia.eriapi.data.DataSerializer;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

/**
 * Handles automatic attachment of capabilities to entities, items, and tile entities.
 * Registered once via @Mod.EventBusSubscriber - scans all registered capabilities
 * to see which ones match the attach target.
 */
@Mod.EventBusSubscriber(modid = "eriapi")
public class CapabilityEventHandler {

    @SubscribeEvent
    public static void onAttachEntity(AttachCapabilitiesEvent<Entity> event) {
        Entity entity = event.getObject();
        for (CapabilityEntry<?> entry : EriCap.getEntries()) {
            if (entry.capability == null) continue; // Capability not resolved yet

            AttachTarget target = entry.annotation.target();
            // A player is also a living entity, so an ENTITY-target capability lands on players as
            // well; PLAYER-target ones land only on players.
            if (target == AttachTarget.PLAYER && entity instanceof EntityPlayer) {
                attachCapability(event, entry);
            } else if (target == AttachTarget.ENTITY && entity instanceof EntityLivingBase) {
                attachCapability(event, entry);
            }
        }
    }

    @SubscribeEvent
    public static void onAttachItem(AttachCapabilitiesEvent<ItemStack> event) {
        for (CapabilityEntry<?> entry : EriCap.getEntries()) {
            if (entry.capability == null) continue;
            if (entry.annotation.target() == AttachTarget.ITEM) {
                attachCapability(event, entry);
            }
        }
    }

    @SubscribeEvent
    public static void onAttachTile(AttachCapabilitiesEvent<TileEntity> event) {
        for (CapabilityEntry<?> entry : EriCap.getEntries()) {
            if (entry.capability == null) continue;
            if (entry.annotation.target() == AttachTarget.TILE_ENTITY) {
                attachCapability(event, entry);
            }
        }
    }

    /**
     * Each call builds a new provider with its own instance from createInstance, so no two holders
     * share data. The class needs a usable no-argument constructor, or the RuntimeException from
     * createInstance propagates out of the event.
     */
    @SuppressWarnings("unchecked")
    private static <T> void attachCapability(AttachCapabilitiesEvent<?> event, CapabilityEntry<T> entry) {
        // We need to cast the event but since the objects share the same common supertype (ICapabilityProvider)
        // and provider implements ICapabilityProvider, this works at runtime via erasure
        @SuppressWarnings("rawtypes")
        AttachCapabilitiesEvent rawEvent = (AttachCapabilitiesEvent) event;
        // The provider is stored under entry.key, so two capability classes with the same simple
        // name under one modId produce the same key on one holder.
        rawEvent.addCapability(entry.key, new CapabilityProvider<>(entry.capability, entry.createInstance(), entry.clazz));
    }

    // === Player events ===

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are synced, and the check also yields the EntityPlayerMP the
        // channel needs for sending.
        if (event.player instanceof EntityPlayerMP) {
            CapabilitySyncHandler.syncAllToClient((EntityPlayerMP) event.player);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(net.minecraftforge.event.entity.player.PlayerEvent.Clone event) {
        // Only clones caused by death are handled; any other clone returns here and nothing is
        // copied.
        if (!event.isWasDeath()) return;

        for (CapabilityEntry<?> entry : EriCap.getEntries()) {
            if (entry.capability == null) continue;
            if (!entry.annotation.persistOnDeath()) continue;
            AttachTarget target = entry.annotation.target();
            // ITEM and TILE_ENTITY entries are skipped because only players are cloned here.
            if (target != AttachTarget.PLAYER && target != AttachTarget.ENTITY) continue;

            copyCapability(event.getOriginal(), event.getEntityPlayer(), entry);
        }
    }

    /**
     * Copies by round-tripping through NBT with the false flag the provider uses for saving, so
     * only what that serializer writes carries over. If either player lacks the capability,
     * nothing is copied.
     */
    private static <T> void copyCapability(EntityPlayer original, EntityPlayer newPlayer, CapabilityEntry<T> entry) {
        T oldData = original.getCapability(entry.capability, null);
        T newData = newPlayer.getCapability(entry.capability, null);
        if (oldData != null && newData != null) {
            NBTTagCompound nbt = DataSerializer.serialize(oldData, false);
            DataSerializer.deserialize(newData, nbt);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // A respawn creates a new player entity, so the client is sent the data again.
        if (event.player instanceof EntityPlayerMP) {
            CapabilitySyncHandler.syncAllToClient((EntityPlayerMP) event.player);
        }
    }

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            CapabilitySyncHandler.syncAllToClient((EntityPlayerMP) event.player);
        }
    }
}
