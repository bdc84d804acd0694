// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * FML's hub: the running server, and the game hooks that post the tick and player events on
 * MinecraftForge.EVENT_BUS.
 */
public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    private MinecraftServer server;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public MinecraftServer getMinecraftServerInstance() {
        return server;
    }

    public void handleServerAboutToStart(MinecraftServer server) {
        this.server = server;
    }

    public void firePlayerLoggedIn(EntityPlayer player) {
        postOnServer(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void firePlayerLoggedOut(EntityPlayer player) {
        postOnServer(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    public void firePlayerRespawnEvent(EntityPlayer player, boolean endConquered) {
        postOnServer(new PlayerEvent.PlayerRespawnEvent(player, endConquered));
    }

    public void firePlayerChangedDimensionEvent(EntityPlayer player, int fromDim, int toDim) {
        postOnServer(new PlayerEvent.PlayerChangedDimensionEvent(player, fromDim, toDim));
    }

    public void onPreServerTick() {
        postOnServer(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
    }

    public void onPostServerTick() {
        postOnServer(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void onPreClientTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
    }

    public void onPostClientTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Runs the task as server work (messages delivered to the server; the host's server work). */
    public void runOnServerSide(Runnable task) {
        task.run();
    }

    private void postOnServer(final Event event) {
        runOnServerSide(() -> MinecraftForge.EVENT_BUS.post(event));
    }
}
