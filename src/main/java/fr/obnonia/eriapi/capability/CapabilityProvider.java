/*
 * Wraps one capability data object for one holder. It answers Forge's capability lookups with that
 * object and reads and writes it as an NBT compound through DataSerializer, so Forge saves and
 * loads it with the holder. The nested Storage gives the same NBT behaviour for the IStorage that
 * EriCap passes when registering.
 */
package fr.obnonia.eriapi.capability;

import fr.obnonia.eriapi.data.DataSerializer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;

/**
 * Universal capability provider that uses DataSerializer for NBT serialization.
 * Implements ICapabilitySerializable so Forge handles persistence automatically.
 *
 * @param <T> The capability type
 */
public class CapabilityProvider<T> implements ICapabilitySerializable<NBTTagCompound> {

    private final Capability<T> capability;
    private final T instance;
    private final Class<T> clazz;

    public CapabilityProvider(Capability<T> capability, T instance, Class<T> clazz) {
        this.capability = capability;
        this.instance = instance;
        this.clazz = clazz;
    }

    public T getInstance() {
        return instance;
    }

    @Override
    public boolean hasCapability(@Nonnull Capability<?> cap, @Nullable EnumFacing facing) {
        // Compares by identity and ignores the facing, so the data is exposed from every side,
        // including null.
        return cap == capability;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <C> C getCapability(@Nonnull Capability<C> cap, @Nullable EnumFacing facing) {
        if (cap == capability) {
            return (C) instance;
        }
        return null;
    }

    @Override
    public NBTTagCompound serializeNBT() {
        // The false flag is the one used for saving; the client sync path passes true instead.
        return DataSerializer.serialize(instance, false);
    }

    @Override
    public void deserializeNBT(NBTTagCompound nbt) {
        DataSerializer.deserialize(instance, nbt);
    }

    /**
     * Simple IStorage implementation that delegates to DataSerializer.
     */
    public static class Storage<T> implements Capability.IStorage<T> {

        @Nullable
        @Override
        public NBTBase writeNBT(Capability<T> capability, T instance, EnumFacing side) {
            return DataSerializer.serialize(instance, false);
        }

        @Override
        public void readNBT(Capability<T> capability, T instance, EnumFacing side, NBTBase nbt) {
            // Anything that is not a compound, including null, is ignored, and the instance keeps
            // its values.
            if (nbt instanceof NBTTagCompound) {
                DataSerializer.deserialize(instance, (NBTTagCompound) nbt);
            }
        }
    }
}
