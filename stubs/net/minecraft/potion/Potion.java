// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.potion;

import javax.annotation.Nullable;

import net.minecraft.init.MobEffects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;

/** A kind of status effect (speed, poison, ...), registered by name with a numeric id. */
public class Potion {
    public static final RegistryNamespaced<ResourceLocation, Potion> field_188414_b = new RegistryNamespaced<ResourceLocation, Potion>(); // REGISTRY

    static {
        Object vanilla = MobEffects.field_76424_c; // reading a field registers the vanilla effects
    }

    private String field_76416_I = ""; // name
    private ResourceLocation registryName;

    protected Potion(boolean isBadEffect, int liquidColor) {
    }

    public Potion func_76390_b(String name) { // setPotionName
        this.field_76416_I = name;
        return this;
    }

    public String func_76393_a() { // getName
        return field_76416_I;
    }

    public final Potion setRegistryName(ResourceLocation name) {
        this.registryName = name;
        return this;
    }

    @Nullable
    public final ResourceLocation getRegistryName() {
        return registryName;
    }

    @Override
    public String toString() {
        return String.valueOf(registryName);
    }
}
