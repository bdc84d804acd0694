package fr.obnonia.eriapi.capability;

/**
 * Defines which object type a capability attaches to.
 */
public enum AttachTarget {
    /** Attaches to EntityPlayer only */
    PLAYER,
    /** Attaches to any living entity */
    ENTITY,
    /** Attaches to ItemStack */
    ITEM,
    /** Attaches to TileEntity */
    TILE_ENTITY
}
