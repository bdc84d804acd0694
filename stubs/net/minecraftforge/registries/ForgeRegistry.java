// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.registries;

import java.util.Set;
import java.util.function.Function;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.NamespacedRegistry;

/**
 * A Forge registry over one of the game's registries: register puts the value there under its
 * registry name (a value registered again under a taken name replaces the old one).
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<Block>(Block.class, Block.field_149771_c, Block::getRegistryName);
    static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<Item>(Item.class, Item.field_150901_e, Item::getRegistryName);

    private final Class<V> type;
    private final NamespacedRegistry<V> backing;
    private final Function<V, ResourceLocation> nameOf;

    public ForgeRegistry(Class<V> type, NamespacedRegistry<V> backing, Function<V, ResourceLocation> nameOf) {
        this.type = type;
        this.backing = backing;
        this.nameOf = nameOf;
    }

    @Override
    public Class<V> getRegistrySuperType() {
        return type;
    }

    @Override
    public void register(V value) {
        if (value == null) throw new NullPointerException("Can't register null in the " + type.getSimpleName() + " registry");
        ResourceLocation key = nameOf.apply(value);
        if (key == null) throw new NullPointerException("Can't register an entry without a registry name: " + value);
        backing.func_82595_a(key, value); // putObject
    }

    @Override
    @SafeVarargs
    public final void registerAll(V... values) {
        for (V v : values) register(v);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return backing.func_148741_d(key) ? backing.func_82594_a(key) : null; // containsKey, getObject
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return backing.func_148741_d(key); // containsKey
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return backing.func_148742_b(); // getKeys
    }
}
