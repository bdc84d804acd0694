// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.event;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.eventhandler.GenericEvent;
import net.minecraftforge.registries.IForgeRegistry;

public class RegistryEvent<T> extends GenericEvent<T> {

    RegistryEvent(Class<T> type) {
        super(type);
    }

    /** Posted once per registry (blocks, then items, ...) for mods to register their entries. */
    public static class Register<T> extends RegistryEvent<T> {
        private final IForgeRegistry<T> registry;

        /**
         * The name is dropped; Forge's Register keeps it for getName().
         */
        public Register(ResourceLocation name, IForgeRegistry<T> registry) {
            super(registry.getRegistrySuperType());
            this.registry = registry;
        }

        public IForgeRegistry<T> getRegistry() {
            return registry;
        }
    }
}
