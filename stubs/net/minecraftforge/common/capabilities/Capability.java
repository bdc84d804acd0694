// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.common.capabilities;

import java.util.concurrent.Callable;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTBase;
import net.minecraft.util.EnumFacing;

/** The handle of one registered capability type; made by CapabilityManager.register. */
public class Capability<T> {

    /** Writes and reads an instance of the capability type to and from NBT. */
    public interface IStorage<T> {
        @Nullable
        NBTBase writeNBT(Capability<T> capability, T instance, EnumFacing side);

        void readNBT(Capability<T> capability, T instance, EnumFacing side, NBTBase nbt);
    }

    private final String name;

    /**
     * Storage and factory are dropped here, while Forge's Capability keeps both.
     */
    Capability(String name, IStorage<T> storage, Callable<? extends T> factory) {
        this.name = name;
    }

    /** The registered type's class name. */
    public String getName() {
        return name;
    }
}
