// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.block.state;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

/** The states of a block: here only the base state, which asks its block. */
public class BlockStateContainer {
    private final IBlockState baseState;

    public BlockStateContainer(Block block) {
        this.baseState = new StateImplementation(block);
    }

    public IBlockState func_177621_b() { // getBaseState
        return baseState;
    }

    public static class StateImplementation implements IBlockState {
        private final Block block;

        protected StateImplementation(Block block) {
            this.block = block;
        }

        @Override
        public Block func_177230_c() { // getBlock
            return block;
        }

        @Override
        public Material func_185904_a() { // getMaterial
            return block.func_149688_o(this);
        }
    }
}
