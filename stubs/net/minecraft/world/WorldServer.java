// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.world;

import java.io.File;

import javax.annotation.Nullable;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.MapStorage;

/** A server world of one dimension. Tasks scheduled on it run at once (one thread here). */
public class WorldServer extends World {
    private final MinecraftServer server;
    /** The dimension id (stand-in field; the game keeps it in the world provider). */
    public final int dimension;

    /** A world with its own saved data. */
    public WorldServer(MinecraftServer server, int dimension, @Nullable File saveDir) {
        super(false, saveDir);
        this.server = server;
        this.dimension = dimension;
    }

    /** A world sharing another's saved data (the other dimensions share the overworld's). */
    public WorldServer(MinecraftServer server, int dimension, @Nullable File saveDir, MapStorage sharedStorage) {
        this(server, dimension, saveDir);
        this.field_72988_C = sharedStorage;
    }

    public ListenableFuture<Object> func_152344_a(Runnable task) { // addScheduledTask
        if (server != null) return server.func_152344_a(task);
        task.run();
        return Futures.immediateFuture(null);
    }
}
