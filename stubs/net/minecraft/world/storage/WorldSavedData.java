// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;

/** Data kept by a world's MapStorage under a name; written when marked dirty. */
public abstract class WorldSavedData {
    public final String field_76190_i; // mapName
    private boolean dirty;

    public WorldSavedData(String name) {
        this.field_76190_i = name;
    }

    public abstract void func_76184_a(NBTTagCompound nbt); // readFromNBT

    public abstract NBTTagCompound func_189551_b(NBTTagCompound compound); // writeToNBT

    public void func_76185_a() { // markDirty
        dirty = true;
    }

    public void func_76186_a(boolean isDirty) { // setDirty
        dirty = isDirty;
    }

    public boolean func_76188_b() { // isDirty
        return dirty;
    }
}
