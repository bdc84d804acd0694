// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** A list of tags that all have the same type. */
public class NBTTagList extends NBTBase {
    private static final Logger LOGGER = LogManager.getLogger();

    private List<NBTBase> tagList = new ArrayList<NBTBase>();
    private byte tagType = 0;

    @Override void func_74734_a(DataOutput out) throws IOException {
        tagType = tagList.isEmpty() ? 0 : tagList.get(0).func_74732_a();
        out.writeByte(tagType);
        out.writeInt(tagList.size());
        for (NBTBase tag : tagList) tag.func_74734_a(out);
    }

    @Override void func_152446_a(DataInput in, int depth, NBTSizeTracker tracker) throws IOException {
        tracker.func_152450_a(296L);
        if (depth > 512) throw new RuntimeException("Tried to read NBT tag with too high complexity, depth > 512");
        tagType = in.readByte();
        int n = in.readInt();
        if (tagType == 0 && n > 0) throw new RuntimeException("Missing type on ListTag");
        tracker.func_152450_a(32L * n);
        tagList = new ArrayList<NBTBase>(n);
        for (int i = 0; i < n; i++) {
            NBTBase tag = NBTBase.func_150284_a(tagType);
            tag.func_152446_a(in, depth + 1, tracker);
            tagList.add(tag);
        }
    }

    @Override public byte func_74732_a() { return 9; }

    /** Adds a tag; a tag of another type than the list's is refused (logged). */
    public void func_74742_a(NBTBase tag) { // appendTag
        if (tag.func_74732_a() == 0) {
            LOGGER.warn("Invalid TagEnd added to ListTag");
            return;
        }
        if (tagType == 0) {
            tagType = tag.func_74732_a();
        } else if (tagType != tag.func_74732_a()) {
            LOGGER.warn("Adding mismatching tag types to tag list");
            return;
        }
        tagList.add(tag);
    }

    public boolean func_82582_d() { return tagList.isEmpty(); } // hasNoTags

    /** The compound at index, or a new empty one when absent or of another type. */
    public NBTTagCompound func_150305_b(int index) { // getCompoundTagAt
        if (index >= 0 && index < tagList.size() && tagList.get(index).func_74732_a() == 10) {
            return (NBTTagCompound) tagList.get(index);
        }
        return new NBTTagCompound();
    }

    public double func_150309_d(int index) { // getDoubleAt
        if (index >= 0 && index < tagList.size() && tagList.get(index).func_74732_a() == 6) {
            return ((NBTTagDouble) tagList.get(index)).func_150286_g();
        }
        return 0d;
    }

    public float func_150308_e(int index) { // getFloatAt
        if (index >= 0 && index < tagList.size() && tagList.get(index).func_74732_a() == 5) {
            return ((NBTTagFloat) tagList.get(index)).func_150288_h();
        }
        return 0f;
    }

    /** The string at index (the text form for a non-string tag), "" when out of range. */
    public String func_150307_f(int index) { // getStringTagAt
        if (index < 0 || index >= tagList.size()) return "";
        return tagList.get(index).func_150285_a_();
    }

    public int func_74745_c() { // tagCount
        return tagList.size();
    }

    public int func_150303_d() { // getTagType
        return tagType;
    }

    @Override public NBTTagList func_74737_b() { // copy
        NBTTagList copy = new NBTTagList();
        copy.tagType = tagType;
        for (NBTBase tag : tagList) copy.tagList.add(tag.func_74737_b());
        return copy;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < tagList.size(); i++) sb.append(i == 0 ? "" : ",").append(tagList.get(i));
        return sb.append(']').toString();
    }

    /**
     * The real equals also compares the stored element type, so a read empty list of type 3
     * differs from a new one.
     */
    @Override public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        // the element type follows from the elements; an emptied list equals a new one
        return tagList.equals(((NBTTagList) o).tagList);
    }

    @Override public int hashCode() { return super.hashCode() ^ tagList.hashCode(); }
}
