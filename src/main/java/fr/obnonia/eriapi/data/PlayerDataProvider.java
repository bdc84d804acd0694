/*
 * Holds one lazily created instance per data class for a single player and persists them all as
 * one compound, each under the key modId:SimpleName. The loaded compound is kept whole. getData
 * builds an instance and fills it from its section on first access. serializeNBT writes the loaded
 * sections back before overwriting them with live instances, so data of classes not touched this
 * session survives a save. The Storage class only forwards to serializeNBT and deserializeNBT.
 */
package fr.obnonia.eriapi.data;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;

public class PlayerDataProvider implements ICapabilitySerializable<NBTTagCompound> {

    /**
     * Stays null until Forge injects it after the capability is registered; the rest of the system
     * checks for null before using it.
     */
    @CapabilityInject(PlayerDataProvider.class)
    public static Capability<PlayerDataProvider> CAPABILITY = null;
    // Map : Classe → Instance
    private final Map<Class<?>, Object> dataInstances = new HashMap<>();
    // NBT brut chargé depuis le disque, en attendant les appels getData()
    private NBTTagCompound loadedNbt;

    // API publique
    public <T> T getData(Class<T> clazz) {
        // Lookup is by the exact Class object, so a subclass gets a separate entry.
        Object instance = dataInstances.get(clazz);
        if (instance == null) {
            try {
                // The class needs an accessible no-arg constructor; any failure here or in the
                // restore below is rethrown unchecked.
                instance = clazz.newInstance();
                // The instance is stored before it is filled, so a later deserializeNBT also
                // rebinds it.
                dataInstances.put(clazz, instance);

                // Si un NBT a été chargé, désérialiser cette classe depuis ce NBT
                // On regarde l'Annotation Data
                if (loadedNbt != null) {
                    EriData annotation = clazz.getAnnotation(EriData.class);
                    if (annotation != null) {
                        // Keys use the simple name, so each class needs a simple name that is
                        // unique within its modId, e.g. mymod:Stats.
                        String key = annotation.modId() + ":" + clazz.getSimpleName();
                        if (loadedNbt.func_74764_b(key)) {
                            DataSerializer.deserialize(instance,
                                    loadedNbt.func_74775_l(key));
                        }
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("Cannot instantiate EriData class: " + clazz.getName(), e);
            }
        }
        return (T) instance;
    }

    public <T> void setData(Class<T> clazz, T instance) {
        // Replaces the instance without touching loadedNbt, so the stored section is not reapplied
        // to it.
        dataInstances.put(clazz, instance);
    }

    public Map<Class<?>, Object> getAllData() {
        // Returns the live map, not a copy; the sync handler iterates its key set.
        return dataInstances;
    }

    // Methodes forge capability boilerplate
    @Override
    public boolean hasCapability(@Nonnull Capability<?> capability, @Nullable EnumFacing facing) {
        return capability == CAPABILITY;
    }

    @Nullable
    @Override
    public <T> T getCapability(@Nonnull Capability<T> capability, @Nullable EnumFacing facing) {
        if (capability == CAPABILITY) return (T) this;
        return null;
    }

    @Override
    public NBTTagCompound serializeNBT() {
        NBTTagCompound root = new NBTTagCompound();

        // Sections of classes not accessed this session are carried over from the loaded tag.
        if (loadedNbt != null) {
            for (String key : loadedNbt.func_150296_c()) {
                // E.g. with loaded sections {a:X, b:Y} and only a accessed, a is rewritten from
                // the live instance and b is kept as loaded.
                root.func_74782_a(key, loadedNbt.func_74781_a(key));
            }
        }
        for (Map.Entry<Class<?>, Object> entry : dataInstances.entrySet()) {
            Class<?> clazz = entry.getKey();
            Object obj = entry.getValue();

            // On regarde les annotations pour avoir le bon ID
            EriData annotation = clazz.getAnnotation(EriData.class);
            if (annotation == null) continue;

            String key = annotation.modId() + ":" + clazz.getSimpleName();
            NBTTagCompound data = DataSerializer.serialize(obj, false);
            root.func_74782_a(key, data);
        }

        return root;
    }

    @Override
    public void deserializeNBT(NBTTagCompound root) {
        // On stocke le NBT brut — chaque classe l'utilisera lors de son premier getData()
        this.loadedNbt = root;

        // Re-binder les instances également pour les classes déjà accédées
        for (Map.Entry<Class<?>, Object> entry : dataInstances.entrySet()) {
            Class<?> clazz = entry.getKey();
            Object obj = entry.getValue();

            EriData annotation = clazz.getAnnotation(EriData.class);
            if (annotation == null) continue;

            String key = annotation.modId() + ":" + clazz.getSimpleName();
            // Instances that already exist are merged in place, so fields absent from their
            // section stay as they were.
            if (root.func_74764_b(key)) {
                DataSerializer.deserialize(obj, root.func_74775_l(key));
            }
        }
    }

    // Inner Class : Capability Storage
    public static class Storage implements Capability.IStorage<PlayerDataProvider> {

        @Nullable
        @Override
        public NBTBase writeNBT(Capability<PlayerDataProvider> capability,
                                PlayerDataProvider instance, EnumFacing side) {
            return instance.serializeNBT();
        }

        @Override
        public void readNBT(Capability<PlayerDataProvider> capability,
                            PlayerDataProvider instance, EnumFacing side, NBTBase nbt) {
            // A tag of any other NBT type is ignored, and the provider keeps its current state.
            if (nbt instanceof NBTTagCompound) {
                instance.deserializeNBT((NBTTagCompound) nbt);
            }
        }
    }
}
