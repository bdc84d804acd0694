// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

/** Encodings used by messages: var-ints, UTF-8 strings (var-int length first), NBT compounds. */
public class ByteBufUtils {

    /** Writes 7 bits per byte, low bits first; the high bit says another byte follows. */
    public static void writeVarInt(ByteBuf to, int value, int maxSize) {
        int bytes = 0;
        while ((value & ~0x7F) != 0) {
            to.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
            bytes++;
        }
        to.writeByte(value);
        // The size check comes after the bytes are written, so an oversized value leaves them in
        // the buffer; Forge checks before writing anything.
        if (bytes + 1 > maxSize) throw new IllegalArgumentException("Integer is too big for " + maxSize + " bytes");
    }

    public static int readVarInt(ByteBuf buf, int maxSize) {
        int value = 0;
        int bytes = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 0x7F) << (bytes++ * 7);
            if (bytes > maxSize) throw new IllegalArgumentException("Var-int longer than " + maxSize + " bytes");
        } while ((b & 0x80) != 0);
        return value;
    }

    public static void writeUTF8String(ByteBuf to, String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        writeVarInt(to, bytes.length, 5);
        to.writeBytes(bytes);
    }

    public static String readUTF8String(ByteBuf from) {
        int len = readVarInt(from, 5);
        String s = from.toString(from.readerIndex(), len, StandardCharsets.UTF_8);
        from.readerIndex(from.readerIndex() + len);
        return s;
    }

    /** A null tag is one 0 byte; otherwise 1 and the compound. */
    public static void writeTag(ByteBuf to, NBTTagCompound tag) {
        if (tag == null) {
            to.writeByte(0);
            return;
        }
        to.writeByte(1);
        try {
            CompressedStreamTools.func_74800_a(tag, new ByteBufOutputStream(to)); // write
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static NBTTagCompound readTag(ByteBuf from) {
        if (from.readByte() == 0) return null;
        try {
            return CompressedStreamTools.func_74794_a(new ByteBufInputStream(from)); // read
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
