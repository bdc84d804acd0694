// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.audio;

/** Plays nothing aloud. */
public class SoundHandler {
    public void func_147682_a(ISound sound) { // playSound
    }
}
