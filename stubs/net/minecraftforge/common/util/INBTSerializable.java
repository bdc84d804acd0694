// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.common.util;

import net.minecraft.nbt.NBTBase;

/** An object that saves itself to, and loads itself from, one NBT tag. */
public interface INBTSerializable<T extends NBTBase> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
