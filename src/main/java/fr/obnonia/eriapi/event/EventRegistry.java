package fr.obnonia.eriapi.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Singleton that routes Forge events to listeners registered through EventBuilder.
 */
@Mod.EventBusSubscriber(modid = "eriapi")
public class EventRegistry {

    private static final EventRegistry INSTANCE = new EventRegistry();
    private final List<EventListener<?>> listeners = new ArrayList<>();
    private boolean busRegistered = false;

    private EventRegistry() {
    }

    public static EventRegistry getInstance() {
        return INSTANCE;
    }

    <T extends Event> void register(EventListener<T> listener) {
        // Both dispatch and the tick cleanup lock this list, so registration from another thread
        // cannot disturb an iteration in progress.
        synchronized (listeners) {
            // Kept in priority order (HIGHEST first), in registration order within a priority.
            int i = 0;
            while (i < listeners.size() && listeners.get(i).priority.ordinal() <= listener.priority.ordinal()) i++;
            listeners.add(i, listener);
        }
        ensureBusRegistered();
    }

    public void unregisterAll(String modId) {
        synchronized (listeners) {
            // Listeners are flagged expired as well, so any EventHandle held for them reports
            // isActive as false.
            for (EventListener<?> l : listeners) if (modId.equals(l.modId)) l.unregister();
            listeners.removeIf(l -> l.expired);
        }
    }

    public void unregisterAll() {
        synchronized (listeners) {
            listeners.forEach(EventListener::unregister);
            listeners.clear();
        }
    }

    public int activeCount() {
        synchronized (listeners) {
            return listeners.size();
        }
    }

    /**
     * Every listener sees every forwarded event; type checks happen inside tryHandle. Handlers run
     * while the lock is held, over a copy, so a handler can register or remove listeners.
     */
    void dispatch(Event event) {
        synchronized (listeners) {
            for (EventListener<?> listener : new ArrayList<>(listeners)) {
                if (listener.tryHandle(event)) {
                    listeners.remove(listener);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Counting only the END phase advances expiry once per server tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;

        synchronized (INSTANCE.listeners) {
            INSTANCE.listeners.removeIf(EventListener::tick);
        }
    }

    private synchronized void ensureBusRegistered() {
        if (!busRegistered) {
            // The dispatcher is added to the Forge bus lazily, on the first registration, and only
            // once, even when two threads register at the same time.
            MinecraftForge.EVENT_BUS.register(new ForgeEventDispatcher());
            busRegistered = true;
        }
    }

    /**
     * Only these event families reach listeners; a listener for any other event type is never
     * called.
     */
    public static class ForgeEventDispatcher {

        @SubscribeEvent
        public void onEntityEvent(EntityEvent event) {
            INSTANCE.dispatch(event);
        }

        @SubscribeEvent
        public void onWorldEvent(WorldEvent event) {
            INSTANCE.dispatch(event);
        }

        @SubscribeEvent
        public void onBlockEvent(BlockEvent event) {
            INSTANCE.dispatch(event);
        }

        @SubscribeEvent
        public void onServerChat(ServerChatEvent event) {
            INSTANCE.dispatch(event);
        }

        @SubscribeEvent
        public void onCommandEvent(CommandEvent event) {
            INSTANCE.dispatch(event);
        }

        @SubscribeEvent
        public void onTickEvent(TickEvent event) {
            INSTANCE.dispatch(event);
        }

        @SubscribeEvent
        public void onFmlPlayerEvent(PlayerEvent event) {
            INSTANCE.dispatch(event);
        }
    }
}
