// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.nbt;

/** A number tag, readable as any number type. */
public abstract class NBTPrimitive extends NBTBase {
    public abstract long func_150291_c(); // getLong
    public abstract int func_150287_d(); // getInt
    public abstract short func_150289_e(); // getShort
    public abstract byte func_150290_f(); // getByte
    public abstract double func_150286_g(); // getDouble
    public abstract float func_150288_h(); // getFloat
}
