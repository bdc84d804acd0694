// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

/** Plays nothing aloud; keeps each sound played, which the host reads with takePlayed(). */
public class SoundHandler {
    private final List<ISound> played = new ArrayList<ISound>();

    public synchronized void func_147682_a(ISound sound) { // playSound
        played.add(sound);
    }

    /** Plain method for the host: the sounds played since the last call, then clears them. */
    public synchronized List<ISound> takePlayed() {
        List<ISound> out = new ArrayList<ISound>(played);
        played.clear();
        return out;
    }
}
