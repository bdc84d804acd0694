// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/** The game's registry of objects by key (Item.REGISTRY, Block.REGISTRY, ...), with numeric ids, in registration order. */
public class RegistryNamespaced<K, V> implements Iterable<V> {
    private final Map<K, V> byName = new LinkedHashMap<K, V>();
    private final Map<V, K> names = new IdentityHashMap<V, K>();
    private final Map<V, Integer> ids = new IdentityHashMap<V, Integer>();
    private final List<V> byId = new ArrayList<V>();

    /** Registers the value under the key with the given id (a later value for the same key replaces it). */
    public void func_177775_a(int id, K key, V value) { // register
        if (key == null || value == null) throw new NullPointerException("registry key and value must not be null");
        V old = byName.put(key, value);
        if (old != null && old != value) {
            names.remove(old);
            Integer oldId = ids.remove(old);
            if (oldId != null) byId.set(oldId, null);
        }
        names.put(value, key);
        while (byId.size() <= id) byId.add(null);
        byId.set(id, value);
        ids.put(value, id);
    }

    /** Registers the value under the key with the next free id. */
    public void func_82595_a(K key, V value) { // putObject
        Integer id = ids.get(byName.get(key));
        func_177775_a(id != null ? id : byId.size(), key, value);
    }

    @Nullable
    public V func_82594_a(@Nullable K key) { // getObject
        return key == null ? null : byName.get(key);
    }

    @Nullable
    public K func_177774_c(V value) { // getNameForObject
        return names.get(value);
    }

    public Set<K> func_148742_b() { // getKeys
        return Collections.unmodifiableSet(byName.keySet());
    }

    public int func_148757_b(@Nullable V value) { // getIDForObject
        Integer id = value == null ? null : ids.get(value);
        return id == null ? -1 : id;
    }

    @Override
    public Iterator<V> iterator() {
        return Collections.unmodifiableCollection(byName.values()).iterator();
    }
}
