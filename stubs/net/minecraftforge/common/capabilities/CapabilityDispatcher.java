// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Answers for all the providers attached to one holder; saves every serializable provider under
 * its key's string ("modid:name") in one compound.
 */
public class CapabilityDispatcher implements ICapabilitySerializable<NBTTagCompound> {
    private final List<ICapabilityProvider> providers = new ArrayList<ICapabilityProvider>();
    private final Map<String, INBTSerializable<NBTBase>> writers = new LinkedHashMap<String, INBTSerializable<NBTBase>>();

    @SuppressWarnings("unchecked")
    public CapabilityDispatcher(Map<ResourceLocation, ICapabilityProvider> list) {
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : list.entrySet()) {
            ICapabilityProvider prov = e.getValue();
            providers.add(prov);
            if (prov instanceof INBTSerializable) {
                writers.put(e.getKey().toString(), (INBTSerializable<NBTBase>) prov);
            }
        }
    }

    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        for (ICapabilityProvider p : providers) {
            if (p.hasCapability(capability, facing)) return true;
        }
        return false;
    }

    @Override
    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        for (ICapabilityProvider p : providers) {
            T ret = p.getCapability(capability, facing);
            if (ret != null) return ret;
        }
        return null;
    }

    @Override
    public NBTTagCompound serializeNBT() {
        NBTTagCompound nbt = new NBTTagCompound();
        for (Map.Entry<String, INBTSerializable<NBTBase>> e : writers.entrySet()) {
            NBTBase tag = e.getValue().serializeNBT();
            if (tag != null) nbt.func_74782_a(e.getKey(), tag); // setTag
        }
        return nbt;
    }

    @Override
    public void deserializeNBT(NBTTagCompound nbt) {
        for (Map.Entry<String, INBTSerializable<NBTBase>> e : writers.entrySet()) {
            if (nbt.func_74764_b(e.getKey())) { // hasKey
                e.getValue().deserializeNBT(nbt.func_74781_a(e.getKey())); // getTag
            }
        }
    }
}
