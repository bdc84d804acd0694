/*
 * Holds one listener's settings and mutable state. The registry calls tryHandle for each forwarded
 * event and tick at the end of each server tick, and removes the listener whenever either returns
 * true.
 */
package fr.obnonia.eriapi.event;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.EventPriority;

class EventListener<T extends Event> {

    final Class<T> eventClass;
    final Consumer<T> handler;
    final Predicate<T> filter;
    final EventPriority priority;
    final boolean once;
    final int expireTicks;
    final String modId;

    int ticksAlive = 0;
    /**
     * Once set it is never cleared, and both tryHandle and tick then report the listener for
     * removal.
     */
    boolean expired = false;
    boolean executed = false;

    EventListener(Class<T> eventClass, Consumer<T> handler,
                  Predicate<T> filter, EventPriority priority,
                  boolean once, int expireTicks, String modId) {
        this.eventClass = eventClass;
        this.handler = handler;
        this.filter = filter;
        this.priority = priority;
        this.once = once;
        this.expireTicks = expireTicks;
        this.modId = modId;
    }

    /**
     * Returns true only when the listener is already expired or a once listener just ran; events
     * of another type or rejected by the filter return false and leave it registered.
     */
    boolean tryHandle(Event event) {
        if (expired) return true;
        if (!eventClass.isInstance(event)) return false;

        @SuppressWarnings("unchecked")
        T typed = (T) event;

        if (filter != null && !filter.test(typed)) return false;

        handler.accept(typed);
        executed = true;

        if (once) {
            expired = true;
            return true;
        }
        return false;
    }

    /**
     * Counts only while expireTicks is positive; with expireTicks 20 the twentieth call sets
     * expired and returns true.
     */
    boolean tick() {
        if (expired) return true;
        if (expireTicks > 0) {
            ticksAlive++;
            if (ticksAlive >= expireTicks) {
                expired = true;
                return true;
            }
        }
        return false;
    }

    void unregister() {
        expired = true;
    }
}
