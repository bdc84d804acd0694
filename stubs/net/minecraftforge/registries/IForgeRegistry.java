// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.registries;

/** A registry of game objects keyed by their registry name. */
public interface IForgeRegistry<V> {
    Class<V> getRegistrySuperType();

    /** Registers the value under its registry name. */
    void register(V value);
}
