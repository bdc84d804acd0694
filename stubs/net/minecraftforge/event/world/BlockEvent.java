// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.event.world;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Base of the events about one block in a world. */
public class BlockEvent extends Event {
    private final World world;
    private final BlockPos pos;

    public BlockEvent(World world, BlockPos pos, IBlockState state) {
        this.world = world;
        this.pos = pos;
    }

    public World getWorld() {
        return world;
    }

    public BlockPos getPos() {
        return pos;
    }

    /** A player breaks a block; canceling it keeps the block. */
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final EntityPlayer player;

        public BreakEvent(World world, BlockPos pos, IBlockState state, EntityPlayer player) {
            super(world, pos, state);
            this.player = player;
        }

        public EntityPlayer getPlayer() {
            return player;
        }
    }

    /** A player places a block (the state is the placed one); canceling it removes the block again. */
    @Cancelable
    public static class PlaceEvent extends BlockEvent {
        private final EntityPlayer player;

        public PlaceEvent(World world, BlockPos pos, IBlockState placed, IBlockState placedAgainst, EntityPlayer player) {
            super(world, pos, placed);
            this.player = player;
        }

        public EntityPlayer getPlayer() {
            return player;
        }
    }
}
