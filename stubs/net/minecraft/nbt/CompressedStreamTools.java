// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Reads and writes a root compound in the binary NBT form, plain or gzip-compressed. */
public class CompressedStreamTools {

    public static NBTTagCompound func_74796_a(InputStream in) throws IOException { // readCompressed
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
        try {
            return func_152456_a(data, NBTSizeTracker.field_152451_a);
        } finally {
            data.close();
        }
    }

    public static void func_74799_a(NBTTagCompound compound, OutputStream out) throws IOException { // writeCompressed
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        try {
            func_74800_a(compound, data);
        } finally {
            data.close();
        }
    }

    public static NBTTagCompound func_74794_a(DataInput in) throws IOException { // read
        return func_152456_a(in, NBTSizeTracker.field_152451_a);
    }

    public static NBTTagCompound func_152456_a(DataInput in, NBTSizeTracker tracker) throws IOException { // read
        byte id = in.readByte();
        // This rejects a non-compound root on its type byte alone, before reading its name;
        // Minecraft reads the whole root tag first and only then throws this IOException.
        if (id != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        NBTTagCompound compound = new NBTTagCompound();
        compound.func_152446_a(in, 0, tracker);
        return compound;
    }

    public static void func_74800_a(NBTTagCompound compound, DataOutput out) throws IOException { // write
        out.writeByte(compound.func_74732_a());
        out.writeUTF("");
        compound.func_74734_a(out);
    }
}
