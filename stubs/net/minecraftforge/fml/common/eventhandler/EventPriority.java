// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common.eventhandler;

/**
 * No HIGH here; Forge's EventPriority has HIGH between HIGHEST and NORMAL.
 */
public enum EventPriority { HIGHEST, NORMAL, LOW, LOWEST }
