// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/** A world's WorldSavedData by name, kept in memory; with a save folder, loaded from and
 *  written to <saveDir>/data/<name>.dat (gzip NBT, {data: ...}). */
public class MapStorage {
    private static final Logger LOGGER = LogManager.getLogger();

    private final World world;
    private final Map<String, WorldSavedData> loadedDataMap = new LinkedHashMap<String, WorldSavedData>();

    /**
     * This stub builds it from the World, while the game's MapStorage is built from a save
     * handler.
     */
    public MapStorage(World world) {
        this.world = world;
    }

    @Nullable
    private File fileFor(String name) {
        return world.saveDir == null ? null : new File(new File(world.saveDir, "data"), name + ".dat");
    }

    /** The data of that name: from memory, else read from its file into a new instance of the
     *  class (built with its String constructor), else null. */
    @Nullable
    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> clazz, String name) { // getOrLoadData
        WorldSavedData data = loadedDataMap.get(name);
        if (data != null) return data;
        File file = fileFor(name);
        if (file != null && file.exists()) {
            try {
                data = clazz.getConstructor(String.class).newInstance(name);
                FileInputStream in = new FileInputStream(file);
                NBTTagCompound root;
                try {
                    root = CompressedStreamTools.func_74796_a(in);
                } finally {
                    in.close();
                }
                data.func_76184_a(root.func_74775_l("data"));
                loadedDataMap.put(name, data);
            } catch (Exception e) {
                throw new RuntimeException("Failed to load world data " + name + " from " + file, e);
            }
        }
        return data;
    }

    public void func_75745_a(String name, WorldSavedData data) { // setData
        loadedDataMap.put(name, data);
    }

    /** Writes every dirty data to its file (when the world has a save folder). */
    public void func_75744_a() { // saveAllData
        for (WorldSavedData data : loadedDataMap.values()) {
            if (data.func_76188_b()) {
                saveData(data);
                data.func_76186_a(false);
            }
        }
    }

    private void saveData(WorldSavedData data) {
        File file = fileFor(data.field_76190_i);
        if (file == null) return;
        try {
            file.getParentFile().mkdirs();
            NBTTagCompound root = new NBTTagCompound();
            root.func_74782_a("data", data.func_189551_b(new NBTTagCompound()));
            FileOutputStream out = new FileOutputStream(file);
            try {
                CompressedStreamTools.func_74799_a(root, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LOGGER.error("Could not save world data " + data.field_76190_i, e);
        }
    }
}
