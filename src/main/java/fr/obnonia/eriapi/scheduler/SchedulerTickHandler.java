package fr.obnonia.eriapi.scheduler;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Pont entre le tick serveur Forge et EriScheduler.
 * Appelé une fois par tick (20 fois/seconde).
 */
@Mod.EventBusSubscriber(modid = "eriapi")
public class SchedulerTickHandler {

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The scheduler runs once per server tick, at the END phase only; without this check it
        // would run twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        EriScheduler.tick();
    }
}
