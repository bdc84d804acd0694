// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

/** Plays nothing aloud: each sound played is recorded, and the host or a test reads them back. */
public class SoundHandler {
    private final List<ISound> played = new ArrayList<ISound>();

    public synchronized void func_147682_a(ISound sound) { // playSound
        played.add(sound);
    }

    /** Plain getter for the stand-in: the sounds played so far, oldest first. */
    public synchronized List<ISound> getPlayed() { return new ArrayList<ISound>(played); }
}
