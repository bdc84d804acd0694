// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A typed NBT value. Type ids: 0 end, 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double,
 *  7 byte[], 8 string, 9 list, 10 compound, 11 int[]. */
public abstract class NBTBase {

    /** Writes the payload (no id, no name). */
    abstract void func_74734_a(DataOutput out) throws IOException; // write

    /** Reads the payload. */
    abstract void func_152446_a(DataInput in, int depth, NBTSizeTracker tracker) throws IOException; // read

    public abstract byte func_74732_a(); // getId

    public abstract NBTBase func_74737_b(); // copy

    /** The string value for a string tag; the text form for the others. */
    public String func_150285_a_() { // getString
        return toString();
    }

    protected static NBTBase func_150284_a(byte id) { // create
        switch (id) {
            case 0: return new NBTTagEnd();
            case 1: return new NBTTagByte((byte) 0);
            case 2: return new NBTTagShort((short) 0);
            case 3: return new NBTTagInt(0);
            case 4: return new NBTTagLong(0L);
            case 5: return new NBTTagFloat(0f);
            case 6: return new NBTTagDouble(0d);
            case 7: return new NBTTagByteArray(new byte[0]);
            case 8: return new NBTTagString("");
            case 9: return new NBTTagList();
            case 10: return new NBTTagCompound();
            case 11: return new NBTTagIntArray(new int[0]);
            // Id 12, the long array tag, also gives null here, while the real method creates it.
            default: return null;
        }
    }

    @Override
    public abstract String toString();

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTBase && ((NBTBase) o).func_74732_a() == func_74732_a();
    }

    @Override
    public int hashCode() {
        return func_74732_a();
    }
}
