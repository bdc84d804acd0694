// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagString extends NBTBase {
    private String data;

    public NBTTagString(String data) {
        if (data == null) throw new NullPointerException("Null string not allowed");
        this.data = data;
    }

    @Override void func_74734_a(DataOutput out) throws IOException { out.writeUTF(data); }

    @Override void func_152446_a(DataInput in, int depth, NBTSizeTracker tracker) throws IOException {
        tracker.func_152450_a(288L);
        data = in.readUTF();
        tracker.func_152450_a(16L * data.length());
    }

    @Override public byte func_74732_a() { return 8; }
    @Override public NBTBase func_74737_b() { return new NBTTagString(data); }
    @Override public String func_150285_a_() { return data; } // getString
    @Override public String toString() { return quote(data); }

    @Override public boolean equals(Object o) { return super.equals(o) && ((NBTTagString) o).data.equals(data); }
    @Override public int hashCode() { return super.hashCode() ^ data.hashCode(); }

    /** The quoted, escaped text form used by toString. */
    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '"') sb.append('\\');
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
