package fr.obnonia.eriapi.scheduler;

import fr.obnonia.eriapi.core.Reference;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Exécute une tâche sur un thread de background puis revient
 * sur le Server Thread pour modifier le monde.
 */
public class AsyncExecutor<T> {

    /**
     * Daemon threads, so pending async work never keeps the JVM alive at shutdown.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "EriAPI-Async");
        t.setDaemon(true);
        return t;
    });

    private final Callable<T> task;
    private Consumer<T>        syncCallback;
    private Consumer<Exception> errorCallback;

    AsyncExecutor(Callable<T> task) {
        this.task = task;
    }

    /**
     * Callback exécuté sur le Server Thread après le résultat async.
     */
    public AsyncExecutor<T> thenSync(Consumer<T> callback) {
        // Calling thenSync submits the task, so onError must be chained before thenSync or the
        // callback may be missed.
        this.syncCallback = callback;
        execute();
        return this;
    }

    /**
     * Callback d'erreur, optionnel.
     */
    public AsyncExecutor<T> onError(Consumer<Exception> callback) {
        this.errorCallback = callback;
        return this;
    }

    private void execute() {
        POOL.submit(() -> {
            try {
                T result = task.call();
                // Retour sur le Server Thread via le scheduler
                if (syncCallback != null) {
                    // Results are handed back through the scheduler, so callbacks run on the tick
                    // thread one tick later, never on the pool thread.
                    EriScheduler.delay(1, () -> syncCallback.accept(result));
                }
            } catch (Exception e) {
                Reference.LOGGER.warn("EriScheduler async task failed", e);
                // The error is always logged; the callback is optional and also runs on the tick
                // thread.
                if (errorCallback != null) {
                    EriScheduler.delay(1, () -> errorCallback.accept(e));
                }
            }
        });
    }

    static void shutdown() {
        // Interrupts running tasks; queued callbacks are dropped with the scheduler's cancelAll.
        POOL.shutdownNow();
    }
}
