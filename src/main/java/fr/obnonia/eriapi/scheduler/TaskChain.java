package fr.obnonia.eriapi.scheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Chaîne de tâches séquentielles avec délais entre chaque étape.
 */
public class TaskChain {

    private final List<ChainStep> steps = new ArrayList<>();
    private int  currentStep  = 0;
    private boolean running   = false;
    private boolean cancelled = false;

    /**
     * Ajoute une étape à la chaîne.
     * @param delayTicks délai en ticks avant cette étape (minimum 1 tick)
     * @param action     l'action à exécuter
     */
    public TaskChain then(int delayTicks, Runnable action) {
        steps.add(new ChainStep(delayTicks, action));
        return this;
    }

    /**
     * Démarre l'exécution de la chaîne.
     */
    public TaskChain run() {
        // An empty chain never sets running.
        if (steps.isEmpty()) return this;
        running  = true;
        // Resets currentStep, so calling run() again restarts the chain from the first step.
        currentStep = 0;
        scheduleNext();
        return this;
    }

    /**
     * Annule l'exécution en cours.
     */
    public void cancel() {
        // Already scheduled step tasks still fire but return at once, so the chain stops without
        // touching the scheduler.
        cancelled = true;
        running   = false;
    }

    public boolean isRunning() { return running; }

    private void scheduleNext() {
        if (cancelled || currentStep >= steps.size()) {
            running = false;
            return;
        }

        ChainStep step = steps.get(currentStep);
        // Delays are clamped to at least 1 tick, so then(0, …) steps still land on separate ticks.
        // Each step is scheduled only after the previous one has run.
        EriScheduler.delay(Math.max(1, step.delayTicks), () -> {
            if (cancelled) return;
            step.action.run();
            currentStep++;
            scheduleNext();
        });
    }

    private static class ChainStep {
        final int      delayTicks;
        final Runnable action;
        ChainStep(int delayTicks, Runnable action) {
            this.delayTicks = delayTicks;
            this.action     = action;
        }
    }
}
