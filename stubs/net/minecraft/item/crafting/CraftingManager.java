// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.item.crafting;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;

/** The crafting recipes by name (GameRegistry registers into it). */
public class CraftingManager {
    public static final RegistryNamespaced<ResourceLocation, IRecipe> field_193380_a = new RegistryNamespaced<ResourceLocation, IRecipe>(); // REGISTRY

    public static void func_193372_a(ResourceLocation name, IRecipe recipe) { // register
        field_193380_a.func_82595_a(name, recipe);
    }
}
