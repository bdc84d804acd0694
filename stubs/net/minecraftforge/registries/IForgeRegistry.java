// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

/** A registry of game objects keyed by their registry name. */
public interface IForgeRegistry<V> {
    Class<V> getRegistrySuperType();

    /** Registers the value under its registry name. */
    void register(V value);

    void registerAll(V... values);

    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);

    Set<ResourceLocation> getKeys();

    /** The registry of that type (Block or Item), backed by the game's own registry (Block/Item.REGISTRY). */
    @SuppressWarnings("unchecked")
    static <V> IForgeRegistry<V> of(Class<V> type) {
        if (type == Block.class) return (IForgeRegistry<V>) ForgeRegistry.BLOCKS;
        if (type == Item.class) return (IForgeRegistry<V>) ForgeRegistry.ITEMS;
        throw new IllegalArgumentException("No registry for " + type.getName());
    }
}
