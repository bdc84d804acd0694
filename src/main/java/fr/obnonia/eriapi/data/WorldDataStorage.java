/*
 * Keeps one in-memory object per class for a world and saves them all in a single named saved-data
 * tag. Each class gets its own key, built from its EriData modId and simple name, for example
 * "mymod:Foo". The static get methods fetch or create the storage from the world's MapStorage.
 * getData then creates instances on demand and fills them from the tag last loaded, while the save
 * method writes all live instances over a copy of that tag.
 */
package fr.obnonia.eriapi.data;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;

public class WorldDataStorage extends WorldSavedData {

    private static final String DATA_NAME = "eriapi_data";
    /**
     * Keyed by class; entries without the EriData annotation stay in memory but are never read
     * from or written to the tag.
     */
    private final Map<Class<?>, Object> dataInstances = new HashMap<>();
    /**
     * Last tag handed to the load method; kept so that classes first requested after loading can
     * still read their section.
     */
    private NBTTagCompound loadedNbt;

    public WorldDataStorage() {
        super(DATA_NAME);
    }

    /**
     * Lets get create storages under names other than the default one.
     */
    public WorldDataStorage(String name) {
        super(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> clazz) {
        Object instance = dataInstances.get(clazz);
        if (instance == null) {
            try {
                // Needs an accessible no-argument constructor; any failure here or in
                // deserialization is rethrown unchecked with the class name.
                instance = clazz.newInstance();
                dataInstances.put(clazz, instance);
                if (loadedNbt != null) {
                    EriData annotation = clazz.getAnnotation(EriData.class);
                    if (annotation != null) {
                        String key = annotation.modId() + ":" + clazz.getSimpleName();
                        if (loadedNbt.func_74764_b(key)) {
                            DataSerializer.deserialize(instance, loadedNbt.func_74775_l(key));
                        }
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("Cannot instantiate EriData class: " + clazz.getName(), e);
            }
        }
        return (T) instance;
    }

    public <T> void setData(Class<T> clazz, T instance) {
        // Replaces the current object without reading anything from the loaded tag, so any saved
        // section for the class is ignored.
        dataInstances.put(clazz, instance);
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        // Instances already in the map are filled right away; those requested later read from this
        // stored tag inside getData.
        loadedNbt = nbt;
        for (Map.Entry<Class<?>, Object> entry : dataInstances.entrySet()) {
            Class<?> clazz = entry.getKey();
            Object obj = entry.getValue();
            EriData annotation = clazz.getAnnotation(EriData.class);
            if (annotation == null) continue;
            String key = annotation.modId() + ":" + clazz.getSimpleName();
            if (nbt.func_74764_b(key)) {
                DataSerializer.deserialize(obj, nbt.func_74775_l(key));
            }
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
        // Sections of classes not accessed this session are carried over from the loaded tag.
        if (loadedNbt != null) {
            for (String key : loadedNbt.func_150296_c()) {
                nbt.func_74782_a(key, loadedNbt.func_74781_a(key));
            }
        }
        for (Map.Entry<Class<?>, Object> entry : dataInstances.entrySet()) {
            Class<?> clazz = entry.getKey();
            Object obj = entry.getValue();
            EriData annotation = clazz.getAnnotation(EriData.class);
            if (annotation == null) continue;
            String key = annotation.modId() + ":" + clazz.getSimpleName();
            // Each class overwrites its own key only.
            nbt.func_74782_a(key, DataSerializer.serialize(obj, false));
        }
        return nbt;
    }

    public static WorldDataStorage get(World world) {
        return get(world, DATA_NAME);
    }

    public static WorldDataStorage get(World world, String storageName) {
        MapStorage storage = world.func_175693_T();
        // If no data is found under the name, a fresh storage is created and registered so later
        // calls return the same object.
        WorldDataStorage data = (WorldDataStorage) storage.func_75742_a(WorldDataStorage.class, storageName);
        if (data == null) {
            data = new WorldDataStorage(storageName);
            storage.func_75745_a(storageName, data);
        }
        return data;
    }
}
