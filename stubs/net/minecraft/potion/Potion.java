// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.potion;

/** A kind of status effect (speed, poison, ...). */
public class Potion {
    /**
     * Both arguments are ignored here; the game's Potion keeps them.
     */
    protected Potion(boolean isBadEffect, int liquidColor) {
    }
}
