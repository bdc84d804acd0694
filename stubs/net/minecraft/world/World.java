// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.world;

import java.io.File;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;

/** A world: client or server side, its weather (WorldInfo) and its saved data (MapStorage),
 *  written under saveDir/data when saveDir is set. No blocks or entities are simulated. */
public class World {
    public final boolean field_72995_K; // isRemote
    public final Random field_73012_v = new Random(); // rand
    /** The world's save folder (stand-in field; null: saved data stays in memory). */
    public File saveDir;
    protected WorldInfo field_72986_A = new WorldInfo(); // worldInfo
    protected MapStorage field_72988_C; // mapStorage

    public World(boolean isRemote) {
        this(isRemote, null);
    }

    public World(boolean isRemote, @Nullable File saveDir) {
        this.field_72995_K = isRemote;
        this.saveDir = saveDir;
        this.field_72988_C = new MapStorage(this);
    }

    public WorldInfo func_72912_H() { // getWorldInfo
        return field_72986_A;
    }

    public MapStorage func_175693_T() { // getMapStorage
        return field_72988_C;
    }
}
