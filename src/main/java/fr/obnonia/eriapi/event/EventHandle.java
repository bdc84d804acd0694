/*
 * Gives callers control of one listener: unregister only flags it expired, and the registry drops
 * it at its next dispatch or server tick.
 */
package fr.obnonia.eriapi.event;

public class EventHandle {

    private final EventListener<?> listener;

    EventHandle(EventListener<?> listener) {
        this.listener = listener;
    }

    public void unregister() {
        listener.unregister();
    }

    public boolean isActive() {
        return !listener.expired;
    }

    public boolean wasExecuted() {
        return listener.executed;
    }
}
