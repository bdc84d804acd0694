/*
 * Advances the shared cooldown clock by one at the end of each server tick, using a single
 * instance.
 */
package fr.obnonia.eriapi.command;

import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Tick handler for command cooldowns.
 */
public class CommandTickHandler {

    public static final CommandTickHandler INSTANCE = new CommandTickHandler();

    private CommandTickHandler() {
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Server tick events fire in both phases, so without this check every cooldown would run
        // twice as fast.
        if (event.phase == TickEvent.Phase.END) {
            CooldownManager.getInstance().tick();
        }
    }
}
