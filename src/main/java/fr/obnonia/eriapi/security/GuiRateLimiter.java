package fr.obnonia.eriapi.security;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Limiteur de fréquence pour les actions GUI d'un joueur.
 *
 * Usage :
 *   private final GuiRateLimiter movementLimiter = new GuiRateLimiter(20);
 *
 *   void onItemClick(EntityPlayerMP player, ...) {
 *     if (!movementLimiter.check(player.getUniqueID())) {
 *       player.connection.disconnect(new TextComponentString("§cTrop de mouvements."));
 *       return;
 *     }
 *     // logique normale
 *   }
 */
public class GuiRateLimiter {

    /**
     * Each value is {windowStartMillis, count}. The map is concurrent, but the array updates
     * inside it are not atomic.
     */
    private final Map<UUID, long[]> trackers = new ConcurrentHashMap<>();
    private final int maxPerSecond;

    public GuiRateLimiter(int maxPerSecond) {
        this.maxPerSecond = maxPerSecond;
    }

    /**
     * Enregistre une action et retourne false si la limite est dépassée.
     */
    public boolean check(UUID playerId) {
        // Uses fixed one-second windows from the first action, not a sliding window.
        long now = System.currentTimeMillis();
        long[] tracker = trackers.get(playerId);

        if (tracker == null) {
            // A new player's first action always passes and opens a window.
            trackers.put(playerId, new long[]{ now, 1 });
            return true;
        }

        // More than 1000 ms since the window start opens a new window counting this action.
        if (now - tracker[0] > 1000) {
            // Reset de la fenêtre
            tracker[0] = now;
            tracker[1] = 1;
            return true;
        }

        tracker[1]++;
        // The count keeps rising past the limit, so every further action in the window is refused.
        // With max 20, actions 21 and later are refused.
        return tracker[1] <= maxPerSecond;
    }

    public void clear(UUID playerId) {
        trackers.remove(playerId);
    }

    public void clearAll() {
        trackers.clear();
    }

    public int getMaxPerSecond() { return maxPerSecond; }
}
