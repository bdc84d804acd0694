package fr.obnonia.eriapi.scheduler;

/**
 * Représente une tâche planifiée. Peut être annulée ou mise en pause.
 */
public class ScheduledTask {

    final Runnable action;
    final int      intervalTicks;
    final int      maxExecutions;

    int ticksRemaining;
    int executionCount = 0;
    boolean cancelled  = false;
    boolean paused     = false;
    boolean finished   = false;

    ScheduledTask(Runnable action, int delayTicks, int intervalTicks, int maxExecutions) {
        this.action         = action;
        this.ticksRemaining = delayTicks;
        this.intervalTicks  = intervalTicks;
        this.maxExecutions  = maxExecutions;
    }

    /** Arrête définitivement cette tâche. */
    public void cancel()  { cancelled = true; finished = true; }

    /** Suspend l'exécution sans annuler. */
    public void pause()   { paused = true; }

    /** Reprend l'exécution après une pause. */
    public void resume()  { paused = false; }

    public boolean isRunning()  { return !finished && !cancelled; }
    public boolean isCancelled(){ return cancelled; }
    public boolean isFinished() { return finished; }
    public boolean isPaused()   { return paused; }
    public int getExecutionCount() { return executionCount; }

    /**
     * Appelé chaque tick serveur. Retourne true si la tâche est terminée.
     */
    boolean tick() {
        // A cancelled or finished task reports done, so the scheduler drops it on its next pass.
        if (finished || cancelled) return true;
        // A paused task keeps its remaining ticks and resumes counting from where it stopped.
        if (paused) return false;

        ticksRemaining--;
        if (ticksRemaining <= 0) {
            action.run();
            executionCount++;

            // A maxExecutions of 0 or less means there is no cap here; only the interval can end
            // the task.
            if (maxExecutions > 0 && executionCount >= maxExecutions) {
                finished = true;
                return true;
            }

            // With interval 0 (from delay) the task runs exactly once, whatever maxExecutions is.
            if (intervalTicks <= 0) {
                // Tâche de délai simple → une seule exécution
                finished = true;
                return true;
            }

            // Tâche répétée → recalcul du prochain tick
            ticksRemaining = intervalTicks;
        }

        return false;
    }
}
