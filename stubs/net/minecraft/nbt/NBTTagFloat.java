// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagFloat extends NBTPrimitive {
    private float data;

    public NBTTagFloat(float data) {
        this.data = data;
    }

    @Override void func_74734_a(DataOutput out) throws IOException { out.writeFloat(data); }

    @Override void func_152446_a(DataInput in, int depth, NBTSizeTracker tracker) throws IOException {
        tracker.func_152450_a(64L + 8L * 4);
        data = in.readFloat();
    }

    @Override public byte func_74732_a() { return 5; }
    @Override public NBTBase func_74737_b() { return new NBTTagFloat(data); }
    @Override public String toString() { return data + "f"; }

    /**
     * NaN equals NaN and 0.0f differs from -0.0f here, unlike Minecraft's ==.
     */
    @Override public boolean equals(Object o) { return super.equals(o) && Float.compare(((NBTTagFloat) o).data, data) == 0; }
    @Override public int hashCode() { return super.hashCode() ^ Float.hashCode(data); }

    @Override public long func_150291_c() { return (long) data; } // getLong
    /**
     * This truncates (-1.5f gives -1), as do the short and byte getters; Minecraft floors (-2).
     */
    @Override public int func_150287_d() { return (int) data; } // getInt
    @Override public short func_150289_e() { return (short) ((int) data & 0xFFFF); } // getShort
    @Override public byte func_150290_f() { return (byte) ((int) data & 0xFF); } // getByte
    @Override public double func_150286_g() { return (double) data; } // getDouble
    @Override public float func_150288_h() { return data; } // getFloat
}
