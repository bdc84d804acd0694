// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.util;

public interface ITooltipFlag { enum TooltipFlags implements ITooltipFlag { NORMAL, ADVANCED } }
