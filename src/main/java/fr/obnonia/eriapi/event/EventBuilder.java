/*
 * Collects listener options through chained calls, and in handle turns them into an EventListener
 * registered with the EventRegistry singleton, returning an EventHandle to control it.
 */
package fr.obnonia.eriapi.event;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.EventPriority;

public class EventBuilder<T extends Event> {

    private final Class<T> eventClass;
    /**
     * Null means every event of the class passes.
     */
    private Predicate<T> filter;
    private EventPriority priority = EventPriority.NORMAL;
    private boolean once = false;
    /**
     * Zero or less means the listener never expires by time.
     */
    private int expireTicks = 0;
    /**
     * Matched by EventRegistry.unregisterAll(String) to remove this mod's listeners in one call.
     */
    private String modId = "unknown";

    public EventBuilder(Class<T> eventClass) {
        this.eventClass = eventClass;
    }

    public EventBuilder<T> filter(Predicate<T> predicate) {
        this.filter = predicate;
        return this;
    }

    public EventBuilder<T> priority(EventPriority priority) {
        this.priority = priority;
        return this;
    }

    public EventBuilder<T> once() {
        this.once = true;
        return this;
    }

    public EventBuilder<T> expireAfter(int ticks) {
        this.expireTicks = ticks;
        return this;
    }

    public EventBuilder<T> modId(String modId) {
        this.modId = modId;
        return this;
    }

    /**
     * Each call registers a new listener, so calling it twice on one builder runs the handler
     * twice per event.
     */
    public EventHandle handle(Consumer<T> handler) {
        EventListener<T> listener = new EventListener<>(
            eventClass, handler, filter, priority, once, expireTicks, modId
        );
        EventRegistry.getInstance().register(listener);
        return new EventHandle(listener);
    }
}
