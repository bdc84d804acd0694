// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

/** Plays nothing aloud; keeps each sound played. */
public class SoundHandler {
    private final List<ISound> played = new ArrayList<ISound>();

    public void func_147682_a(ISound sound) { // playSound
        played.add(sound);
    }
}
