/*
 * Holds one registered capability class with its annotation, its resource key and the Forge
 * Capability, which is filled in once resolved. createInstance makes a fresh data object for each
 * holder.
 */
package fr.obnonia.eriapi.capability;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;

/**
 * Internal entry for registered capabilities.
 */
class CapabilityEntry<T> {
    final Class<T> clazz;
    final EriCapability annotation;
    final ResourceLocation key;
    Capability<T> capability;

    CapabilityEntry(Class<T> clazz, EriCapability annotation) {
        this.clazz = clazz;
        this.annotation = annotation;
        // The key is modId plus the lowercased simple name, so ManaData under mymod gives
        // mymod:manadata.
        this.key = new ResourceLocation(annotation.modId(), clazz.getSimpleName().toLowerCase());
    }

    T createInstance() {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot instantiate capability class: " + clazz.getName(), e);
        }
    }
}
