// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.common.capabilities;

import javax.annotation.Nullable;

import net.minecraft.util.EnumFacing;

/** Something that may expose capabilities (optionally per side). */
public interface ICapabilityProvider {
    boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing);

    @Nullable
    <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing);
}
