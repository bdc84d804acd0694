package fr.obnonia.eriapi.capability;

import fr.obnonia.eriapi.core.Reference;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;

/**
 * Universal capability system for the Forge ecosystem.
 * Combines capabilities, data serialization, and network sync in one annotation.
 *
 * Usage:
 * <pre>
 * &#64;EriCapability(modId = "mymod", target = AttachTarget.PLAYER, persistOnDeath = true)
 * public class ManaData {
 *     &#64;EriData public double currentMana;
 *     &#64;EriData &#64;Sync public double maxMana;
 * }
 *
 * // In preInit:
 * EriCap.register(ManaData.class);
 *
 * // Access:
 * ManaData mana = EriCap.get(player, ManaData.class);
 * </pre>
 */
public class EriCap {

    /**
     * Registration order is kept; lookups scan this list linearly by class identity.
     */
    private static final List<CapabilityEntry<?>> entries = new ArrayList<>();
    private static boolean networkInitialized = false;

    /**
     * Registers a capability class with Forge and enables auto-attach,
     * persistence, and sync.
     *
     * @param capClass The class annotated with @EriCapability
     * @param <T>      The capability type
     */
    public static <T> void register(Class<T> capClass) {
        EriCapability annotation = capClass.getAnnotation(EriCapability.class);
        if (annotation == null) {
            throw new IllegalArgumentException(
                    capClass.getName() + " must be annotated with @EriCapability");
        }

        // Initialize network if needed
        if (!networkInitialized) {
            CapabilitySyncHandler.init();
            networkInitialized = true;
        }

        CapabilityEntry<T> entry = new CapabilityEntry<>(capClass, annotation);
        entries.add(entry);

        // Register the capability with Forge's CapabilityManager
        //@formatter:off
		CapabilityManager.INSTANCE.register(capClass,
                new CapabilityProvider.Storage<>(),
                () -> {
                    try {
                        return capClass.newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
		//@formatter:on

        // The Capability object is resolved now, so holders made from here on get it attached
        resolveCapability(entry);

        Reference.LOGGER.info("EriCap - Registered: {} (target={})",
                capClass.getSimpleName(), annotation.target());
    }

    /**
     * Gets the capability instance from an entity.
     *
     * @param entity The entity
     * @param capClass The capability class
     * @param <T> The capability type
     * @return The capability instance, or null if not attached
     */
    public static <T> T get(Entity entity, Class<T> capClass) {
        CapabilityEntry<T> entry = findEntry(capClass);
        if (entry == null) return null;

        // Resolve the Capability object lazily
        resolveCapability(entry);
        if (entry.capability == null) return null;

        return entity.getCapability(entry.capability, null);
    }

    /**
     * Gets the capability instance from an ItemStack.
     */
    public static <T> T get(ItemStack stack, Class<T> capClass) {
        CapabilityEntry<T> entry = findEntry(capClass);
        if (entry == null) return null;

        resolveCapability(entry);
        if (entry.capability == null) return null;

        return stack.getCapability(entry.capability, null);
    }

    /**
     * Gets the capability instance from a TileEntity.
     */
    public static <T> T get(TileEntity tile, Class<T> capClass) {
        CapabilityEntry<T> entry = findEntry(capClass);
        if (entry == null) return null;

        resolveCapability(entry);
        if (entry.capability == null) return null;

        return tile.getCapability(entry.capability, null);
    }

    /**
     * Manually syncs a player capability to the client.
     *
     * @param player The player entity (server-side)
     * @param capClass The capability class
     */
    public static <T> void sync(EntityPlayerMP player, Class<T> capClass) {
        CapabilitySyncHandler.syncToClient(player, capClass);
    }

    /**
     * Finds a registered entry by class.
     */
    @SuppressWarnings("unchecked")
    static <T> CapabilityEntry<T> findEntry(Class<T> capClass) {
        for (CapabilityEntry<?> entry : entries) {
            if (entry.clazz == capClass) {
                return (CapabilityEntry<T>) entry;
            }
        }
        return null;
    }

	/**
	 * Returns all registered entries (for the event handler).
	 */
	static List<CapabilityEntry<?>> getEntries() {
		// A read-only view, so callers can iterate it but cannot add to or remove from it.
		return Collections.unmodifiableList(entries);
	}

	/**
	 * Resolves the Capability object from the Forge CapabilityManager.
	 * Uses reflection to access the provider stored during registration.
	 */
	@SuppressWarnings("unchecked")
	private static <T> void resolveCapability(CapabilityEntry<T> entry) {
		if (entry.capability != null) return;
		
		try {
			Field field = CapabilityManager.class.getDeclaredField("providers");
			field.setAccessible(true);
			Object providers = field.get(CapabilityManager.INSTANCE);
			
			if (providers instanceof IdentityHashMap) {
				IdentityHashMap<String, ?> map = (IdentityHashMap<String, ?>) providers;
				for (Map.Entry<String, ?> e : map.entrySet()) {
					// Entries are matched by the class's fully-qualified name, the same key Forge
					// records for the registered type.
					if (e.getKey().equals(entry.clazz.getName().intern())) {
						// The value is the Capability itself; the first matching key ends the search.
						entry.capability = (Capability<T>) e.getValue();
						return;
					}
				}
			}
		} catch (Exception ex) {
			Reference.LOGGER.error("EriCap - Could not resolve capability for {} via reflection", entry.clazz.getSimpleName(), ex);
		}
	}
}
