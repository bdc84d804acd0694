// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {
    /** The bus of game events: ticks, players, capabilities, registries, rendering. */
    public static final EventBus EVENT_BUS = new EventBus();
}
