// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.block.state;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

/** A block in one of its states (blocks here have one state, without properties). */
public interface IBlockState {
    Block func_177230_c(); // getBlock

    Material func_185904_a(); // getMaterial
}
