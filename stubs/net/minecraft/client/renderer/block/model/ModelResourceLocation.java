// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.renderer.block.model;

import net.minecraft.util.ResourceLocation;

/** A resource location with a variant: "domain:path#variant". */
public class ModelResourceLocation extends ResourceLocation {
    /**
     * Left out of equals and hashCode, unlike in the game.
     */
    private final String variant;

    public ModelResourceLocation(ResourceLocation location, String variant) {
        super(location.func_110624_b(), location.func_110623_a());
        this.variant = variant == null ? "normal" : variant.toLowerCase(java.util.Locale.ROOT);
    }

    @Override
    public String toString() { return super.toString() + "#" + variant; }
}
