package fr.obnonia.eriapi.command;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Centralized cooldown manager for commands.
 * Stores cooldowns per player per command with auto-cleanup.
 * 
 * <h3>Usage</h3>
 * 
 * <pre>
 * CooldownManager cm = CooldownManager.getInstance();
 *
 * // Check if on cooldown
 * if (cm.isOnCooldown(player.func_110124_au(), "tp")) {
 *     int remaining = cm.getRemainingSeconds(player.func_110124_au(), "tp");
 *     return 0;
 * }
 *
 * // Set cooldown (60 seconds = 1200 ticks)
 * cm.setCooldown(player.func_110124_au(), "tp", 1200);
 * </pre>
 */
public class CooldownManager {

    private static final CooldownManager INSTANCE = new CooldownManager();

    // Map: "player_uuid:command_path" -> expiry_tick
    private final Map<String, Long> cooldowns = new HashMap<String, Long>();
    /**
     * This clock belongs to the manager, not world time. It moves only through tick(), so
     * cooldowns pause while it is not called.
     */
    private long currentTick = 0;

    private CooldownManager() {
    }

    public static CooldownManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called once per server tick to keep the clock in sync.
     * Auto-cleanup runs every 1200 ticks (1 minute).
     */
    public void tick() {
        currentTick++;
        // Expired entries are also dropped lazily by isOnCooldown; this sweep catches keys that
        // are never checked again.
        if (currentTick % 1200 == 0) {
            cleanup();
        }
    }

    /**
     * Check whether the player is currently on cooldown for the given command.
     */
    public boolean isOnCooldown(UUID playerId, String commandPath) {
        // Keys look like "<uuid>:shop.buy", one entry per player and path.
        String key = playerId.toString() + ":" + commandPath;
        Long expiry = cooldowns.get(key);
        if (expiry == null)
            return false;
        // Expiry is exclusive: set at tick 100 for 40 ticks, the cooldown ends when the clock
        // reaches 140.
        if (currentTick >= expiry) {
            cooldowns.remove(key);
            return false;
        }
        return true;
    }

    /**
     * Returns the remaining cooldown in seconds (ceiling).
     */
    public int getRemainingSeconds(UUID playerId, String commandPath) {
        String key = playerId.toString() + ":" + commandPath;
        Long expiry = cooldowns.get(key);
        if (expiry == null || currentTick >= expiry)
            return 0;
        // Rounded up: 21 ticks left gives 2 seconds, and 1 tick gives 1.
        return (int) Math.ceil((expiry - currentTick) / 20.0);
    }

    /**
     * Starts a cooldown for the given player and command.
     *
     * @param ticks duration in ticks (20 ticks = 1 second)
     */
    public void setCooldown(UUID playerId, String commandPath, int ticks) {
        String key = playerId.toString() + ":" + commandPath;
        // Overwrites any earlier entry. A duration of 0 or less is already expired.
        cooldowns.put(key, currentTick + ticks);
    }

    /**
     * Removes a cooldown immediately.
     */
    public void removeCooldown(UUID playerId, String commandPath) {
        cooldowns.remove(playerId.toString() + ":" + commandPath);
    }

    /**
     * Removes all expired cooldowns. Called automatically every 1200 ticks.
     */
    public void cleanup() {
        // The iterator's remove avoids modifying the map while looping over it.
        Iterator<Map.Entry<String, Long>> it = cooldowns.entrySet().iterator();
        while (it.hasNext()) {
            if (currentTick >= it.next().getValue()) {
                it.remove();
            }
        }
    }

    /**
     * Clears all cooldowns and resets the tick counter.
     */
    public void clearAll() {
        cooldowns.clear();
        currentTick = 0;
    }
}
