// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagByteArray extends NBTBase {
    private byte[] data;

    public NBTTagByteArray(byte[] data) {
        this.data = data;
    }

    @Override void func_74734_a(DataOutput out) throws IOException {
        out.writeInt(data.length);
        out.write(data);
    }

    @Override void func_152446_a(DataInput in, int depth, NBTSizeTracker tracker) throws IOException {
        tracker.func_152450_a(192L);
        int n = in.readInt();
        tracker.func_152450_a(8L * n);
        data = new byte[n];
        in.readFully(data);
    }

    @Override public byte func_74732_a() { return 7; }
    @Override public NBTBase func_74737_b() { return new NBTTagByteArray(data.clone()); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) sb.append(i == 0 ? "" : ",").append(data[i]).append('B');
        return sb.append(']').toString();
    }

    @Override public boolean equals(Object o) { return super.equals(o) && Arrays.equals(((NBTTagByteArray) o).data, data); }
    @Override public int hashCode() { return super.hashCode() ^ Arrays.hashCode(data); }
}
