package fr.obnonia.eriapi.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Planificateur de tâches lisible et léger, basé sur les ticks Minecraft.
 *
 * Exemple :
 *   EriScheduler.delay(40, () -> player.sendMessage("2 secondes !"));
 *   EriScheduler.repeat(20, 5, () -> broadcastTimer());
 *   EriScheduler.chain()
 *     .then(0,  () -> sendTitle("Prépare-toi !", 20, 40, 20))
 *     .then(60, () -> teleportPlayer(player, spawn))
 *     .then(0,  () -> player.sendMessage("Bienvenue !"))
 *     .run();
 */
public class EriScheduler {

    /**
     * Shared between the tick thread and async pool threads, so every access is synchronized on
     * this list.
     */
    private static final List<ScheduledTask> tasks = new ArrayList<>();

    // ── Création des tâches ───────────────────────────────────────────────────

    /**
     * Exécute une action une seule fois après `delayTicks`.
     */
    public static ScheduledTask delay(int delayTicks, Runnable action) {
        // Interval 0 and max 1 make this a one-shot task. A delay of 0 or 1 still runs on the next
        // tick, because tick decrements before testing.
        ScheduledTask task = new ScheduledTask(action, delayTicks, 0, 1);
        synchronized (tasks) { tasks.add(task); }
        return task;
    }

    /**
     * Exécute une action `maxCount` fois (ou à l'infini si maxCount <= 0).
     * Commence après `intervalTicks`.
     */
    public static ScheduledTask repeat(int intervalTicks, int maxCount, Runnable action) {
        // The first run waits one full interval, e.g. repeat(20, 5, a) runs at ticks 20, 40, …,
        // 100.
        ScheduledTask task = new ScheduledTask(action, intervalTicks, intervalTicks, maxCount);
        synchronized (tasks) { tasks.add(task); }
        return task;
    }

    /**
     * Exécute une action à l'infini toutes les `intervalTicks`.
     */
    public static ScheduledTask repeat(int intervalTicks, Runnable action) {
        return repeat(intervalTicks, 0, action);
    }

    /**
     * Exécute une action de façon asynchrone (thread de background),
     * puis revient sur le Server Thread via thenSync.
     *
     * Exemple :
     *   EriScheduler.async(() -> loadFromDatabase())
     *     .thenSync(result -> applyToWorld(result));
     */
    public static <T> AsyncExecutor<T> async(Callable<T> task) {
        return new AsyncExecutor<>(task);
    }

    /**
     * Crée une chaîne de tâches séquentielles avec délais.
     *
     * Exemple :
     *   EriScheduler.chain()
     *     .then(0,  () -> msg.all("Course départ dans 3s..."))
     *     .then(60, () -> freezePlayers(false))
     *     .then(0,  () -> msg.all("À vos marques !"))
     *     .run();
     */
    public static TaskChain chain() {
        return new TaskChain();
    }

    /**
     * Annule toutes les tâches en cours.
     */
    public static void cancelAll() {
        synchronized (tasks) {
            // Tasks are flagged cancelled as well, so holders of a ScheduledTask see isCancelled()
            // true.
            for (ScheduledTask t : tasks) t.cancel();
            tasks.clear();
        }
    }

    /**
     * Retourne le nombre de tâches actives.
     */
    public static int activeCount() {
        synchronized (tasks) { return tasks.size(); }
    }

    // ── Tick interne (appelé par SchedulerTickHandler) ────────────────────────

    static void tick() {
        synchronized (tasks) {
            // Copie : une action peut planifier de nouvelles tâches pendant le parcours
            for (ScheduledTask t : new ArrayList<>(tasks)) {
                if (t.tick()) tasks.remove(t);
            }
        }
    }

    static void shutdown() {
        // Cancels the scheduled tasks before the pool is stopped.
        cancelAll();
        AsyncExecutor.shutdown();
    }
}
