package fr.obnonia.eriapi.content;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Contexte passé aux callbacks d'un bloc (cassé, posé, clic droit) : le monde, la position et le
 * joueur, null quand aucun joueur n'est connu (pose).
 */
public class BlockActionContext {

    private final World world;
    private final BlockPos pos;
    /**
     * Null when no player is known, as for placement; callbacks must check before use. World and
     * position are stored as given.
     */
    @Nullable
    private final EntityPlayer player;

    public BlockActionContext(World world, BlockPos pos, @Nullable EntityPlayer player) {
        this.world = world;
        this.pos = pos;
        this.player = player;
    }

    public World getWorld() { return world; }
    public BlockPos getPos() { return pos; }
    @Nullable
    public EntityPlayer getPlayer() { return player; }
}
