// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util;

import com.google.common.util.concurrent.ListenableFuture;

/** Runs tasks on the game thread (here: at once, there is one thread). */
public interface IThreadListener {
    ListenableFuture<Object> func_152344_a(Runnable task); // addScheduledTask
}
