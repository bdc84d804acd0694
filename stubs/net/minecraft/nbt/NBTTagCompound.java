// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/** Named tags of any type. Typed getters give 0 / "" / an empty tag for a missing key or a
 *  key holding another type. */
public class NBTTagCompound extends NBTBase {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    /**
     * This map keeps insertion order, so writing and toString list keys in the order they were
     * first set; Minecraft's compound uses a plain HashMap, whose order follows the key hashes.
     */
    private final Map<String, NBTBase> tagMap = new LinkedHashMap<String, NBTBase>();

    @Override void func_74734_a(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
            NBTBase tag = e.getValue();
            out.writeByte(tag.func_74732_a());
            if (tag.func_74732_a() != 0) {
                out.writeUTF(e.getKey());
                tag.func_74734_a(out);
            }
        }
        out.writeByte(0);
    }

    @Override void func_152446_a(DataInput in, int depth, NBTSizeTracker tracker) throws IOException {
        tracker.func_152450_a(384L);
        if (depth > 512) throw new RuntimeException("Tried to read NBT tag with too high complexity, depth > 512");
        tagMap.clear();
        byte id;
        while ((id = in.readByte()) != 0) {
            String key = in.readUTF();
            tracker.func_152450_a(224L + 16L * key.length());
            NBTBase tag = NBTBase.func_150284_a(id);
            // An unknown type id gives an IOException here; in Minecraft the null from create
            // reaches the payload read and fails with a NullPointerException.
            if (tag == null) throw new IOException("Unknown NBT tag type " + id);
            // An IOException from the child's payload passes straight out here; Minecraft catches
            // it and throws a ReportedException whose crash report names the key and type.
            tag.func_152446_a(in, depth + 1, tracker);
            if (tagMap.put(key, tag) != null) tracker.func_152450_a(288L);
        }
    }

    @Override public byte func_74732_a() { return 10; }

    public Set<String> func_150296_c() { // getKeySet
        return tagMap.keySet();
    }

    // ---- setters ----

    public void func_74782_a(String key, NBTBase value) { // setTag
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        tagMap.put(key, value);
    }

    public void func_74774_a(String key, byte value) { tagMap.put(key, new NBTTagByte(value)); } // setByte
    public void func_74777_a(String key, short value) { tagMap.put(key, new NBTTagShort(value)); } // setShort
    public void func_74768_a(String key, int value) { tagMap.put(key, new NBTTagInt(value)); } // setInteger
    public void func_74772_a(String key, long value) { tagMap.put(key, new NBTTagLong(value)); } // setLong
    public void func_74776_a(String key, float value) { tagMap.put(key, new NBTTagFloat(value)); } // setFloat
    public void func_74780_a(String key, double value) { tagMap.put(key, new NBTTagDouble(value)); } // setDouble
    public void func_74778_a(String key, String value) { tagMap.put(key, new NBTTagString(value)); } // setString
    public void func_74757_a(String key, boolean value) { func_74774_a(key, (byte) (value ? 1 : 0)); } // setBoolean

    /** Stores the UUID as two longs, key + "Most" and key + "Least". */
    public void func_186854_a(String key, UUID value) { // setUniqueId
        func_74772_a(key + "Most", value.getMostSignificantBits());
        func_74772_a(key + "Least", value.getLeastSignificantBits());
    }

    // ---- getters ----

    public NBTBase func_74781_a(String key) { // getTag
        return tagMap.get(key);
    }

    public byte func_150299_b(String key) { // getTagId
        NBTBase tag = tagMap.get(key);
        return tag == null ? 0 : tag.func_74732_a();
    }

    public boolean func_74764_b(String key) { // hasKey
        return tagMap.containsKey(key);
    }

    /** True when the key holds a tag of that type id (99: any number). */
    public boolean func_150297_b(String key, int type) { // hasKey (typed)
        int id = func_150299_b(key);
        if (id == type) return true;
        return type == 99 && id >= 1 && id <= 6;
    }

    private NBTPrimitive number(String key) {
        return func_150297_b(key, 99) ? (NBTPrimitive) tagMap.get(key) : null;
    }

    public byte func_74771_c(String key) { NBTPrimitive n = number(key); return n == null ? 0 : n.func_150290_f(); } // getByte
    public short func_74765_d(String key) { NBTPrimitive n = number(key); return n == null ? 0 : n.func_150289_e(); } // getShort
    public int func_74762_e(String key) { NBTPrimitive n = number(key); return n == null ? 0 : n.func_150287_d(); } // getInteger
    public long func_74763_f(String key) { NBTPrimitive n = number(key); return n == null ? 0L : n.func_150291_c(); } // getLong
    public float func_74760_g(String key) { NBTPrimitive n = number(key); return n == null ? 0f : n.func_150288_h(); } // getFloat
    public double func_74769_h(String key) { NBTPrimitive n = number(key); return n == null ? 0d : n.func_150286_g(); } // getDouble
    public boolean func_74767_n(String key) { return func_74771_c(key) != 0; } // getBoolean

    public String func_74779_i(String key) { // getString
        return func_150297_b(key, 8) ? tagMap.get(key).func_150285_a_() : "";
    }

    /** The stored compound itself (not a copy), or a new empty one that is not stored. */
    public NBTTagCompound func_74775_l(String key) { // getCompoundTag
        return func_150297_b(key, 10) ? (NBTTagCompound) tagMap.get(key) : new NBTTagCompound();
    }

    /** The stored list when it is empty or holds that type, else a new empty one. */
    public NBTTagList func_150295_c(String key, int type) { // getTagList
        if (func_150299_b(key) == 9) {
            NBTTagList list = (NBTTagList) tagMap.get(key);
            if (list.func_82582_d() || list.func_150303_d() == type) return list;
        }
        return new NBTTagList();
    }

    public UUID func_186857_a(String key) { // getUniqueId
        return new UUID(func_74763_f(key + "Most"), func_74763_f(key + "Least"));
    }

    public boolean func_186855_b(String key) { // hasUniqueId
        return func_150297_b(key + "Most", 99) && func_150297_b(key + "Least", 99);
    }

    public boolean func_82582_d() { // hasNoTags
        return tagMap.isEmpty();
    }

    @Override public NBTTagCompound func_74737_b() { // copy (deep)
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) copy.tagMap.put(e.getKey(), e.getValue().func_74737_b());
        return copy;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String key = e.getKey();
            sb.append(SIMPLE_KEY.matcher(key).matches() ? key : NBTTagString.quote(key)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }

    @Override public boolean equals(Object o) {
        return super.equals(o) && tagMap.equals(((NBTTagCompound) o).tagMap);
    }

    @Override public int hashCode() { return super.hashCode() ^ tagMap.hashCode(); }
}
