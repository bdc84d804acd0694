// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.audio;

public interface ISound {
}
