// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.inventory;

/**
 * A server-side container a player has open. Here it holds no slots and no listening clients,
 * so there are no changes to send.
 */
public abstract class Container {
    /** Sends changed slots to the listening clients (none here). */
    public void func_75142_b() { // detectAndSendChanges
    }
}
