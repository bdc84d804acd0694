// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.registries;

import java.util.function.Function;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;

/**
 * A Forge registry over one of the game's registries: register puts the value there under its
 * registry name (a value registered again under a taken name replaces the old one).
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Class<V> type;
    private final RegistryNamespaced<ResourceLocation, V> backing;
    private final Function<V, ResourceLocation> nameOf;

    public ForgeRegistry(Class<V> type, RegistryNamespaced<ResourceLocation, V> backing, Function<V, ResourceLocation> nameOf) {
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
        // A taken name is overwritten here; Forge's registry throws IllegalArgumentException for a
        // name registered twice.
        backing.func_82595_a(key, value); // putObject
    }
}
