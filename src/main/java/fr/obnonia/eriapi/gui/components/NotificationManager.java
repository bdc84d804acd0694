package fr.obnonia.eriapi.gui.components;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static singleton that manages a queue of {@link Notification} instances.
 * Automatically dismisses expired notifications and provides convenience
 * factory methods for common notification types.
 * <p>
 * Call {@link #tick()} once per game tick and {@link #render()} once per
 * frame — typically by an overlay component or handler.
 * </p>
 */
public final class NotificationManager {

    /** Singleton instance. */
    private static final NotificationManager INSTANCE = new NotificationManager();

    /** Default display duration in ticks. */
    private static final int DEFAULT_DURATION = 60;

    /** Maximum number of simultaneous notifications. */
    private static final int MAX_VISIBLE = 5;

    /** Active notifications, oldest first. */
    private final List<Notification> notifications = new ArrayList<>();

    private NotificationManager() {}

    /**
     * Get the singleton instance.
     */
    public static NotificationManager getInstance() {
        return INSTANCE;
    }

    // ── Static factory methods ────────────────────────────────────

    /** Display a success notification. */
    public static void success(String message) {
        notify(Notification.Type.SUCCESS, message, DEFAULT_DURATION);
    }

    /** Display an error notification. */
    public static void error(String message) {
        notify(Notification.Type.ERROR, message, DEFAULT_DURATION);
    }

    /** Display an info notification. */
    public static void info(String message) {
        notify(Notification.Type.INFO, message, DEFAULT_DURATION);
    }

    /** Display a warning notification. */
    public static void warning(String message) {
        notify(Notification.Type.WARNING, message, DEFAULT_DURATION);
    }

    /**
     * Display a notification with a custom type and duration.
     * The oldest notification is dropped when the limit is reached.
     */
    public static void notify(Notification.Type type, String message, int durationTicks) {
        NotificationManager mgr = getInstance();
        // The list holds at most five cards; adding a sixth evicts the oldest one, even if it has
        // not finished yet.
        if (mgr.notifications.size() >= MAX_VISIBLE) {
            mgr.notifications.remove(0);
        }
        // Creating the Notification plays its sound and starts its clock immediately.
        mgr.notifications.add(new Notification(type, message, durationTicks));
    }

    // ── Tick & Render ─────────────────────────────────────────────

    /**
     * Tick all active notifications.
     * Called once per game tick to remove finished ones.
     */
    public void tick() {
        // Removal goes through the iterator so that finished cards can be dropped during the loop
        // without a ConcurrentModificationException.
        Iterator<Notification> it = notifications.iterator();
        while (it.hasNext()) {
            Notification n = it.next();
            n.checkFinished();
            if (n.isFinished()) {
                it.remove();
            }
        }
    }

    /**
     * Render all active notifications.
     * Should be called once per frame after all other rendering.
     */
    public void render() {
        // The list index is also the stack slot, so when an older card is removed the ones below
        // it move up to fill its slot.
        for (int i = 0; i < notifications.size(); i++) {
            notifications.get(i).render(i);
        }
    }

    // ── Management ────────────────────────────────────────────────

    /**
     * Clear all active notifications.
     */
    public void clearAll() {
        notifications.clear();
    }

    /**
     * Get the number of currently active notifications.
     */
    public int activeCount() {
        return notifications.size();
    }
}
