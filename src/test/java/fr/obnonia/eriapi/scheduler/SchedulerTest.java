/*
 * These tests schedule tasks through EriScheduler and advance the shared host's server ticks one
 * at a time, logging each task with the local tick number. ticks numbers the ticks from 1, and
 * ticksUntil keeps ticking until async work posts its result back to a tick. The log and tick
 * counter belong to each test instance.
 */
package fr.obnonia.eriapi.scheduler;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import host.ExampleHost;
import host.TestGame;
import org.junit.Test;

/** EriScheduler tasks of a calling mod, driven by the example host's server ticks. */
public class SchedulerTest {

    private final ExampleHost game = TestGame.get();
    private final List<String> log = new ArrayList<>();
    /**
     * The counter is raised before game.tick, so a task that runs during the first tick logs 1.
     */
    private int tick;

    private void ticks(int n) {
        for (int i = 0; i < n; i++) {
            tick++;
            game.tick();
        }
    }

    /** Runs ticks until the async result came back on a tick (the pool thread needs a moment). */
    private void ticksUntil(int size) throws InterruptedException {
        // The limit of 200 rounds of 5 ms caps the wait at about one second if the result never
        // arrives.
        for (int i = 0; i < 200 && log.size() < size; i++) {
            Thread.sleep(5);
            ticks(1);
        }
    }

    @Test
    public void delayRepeatChainAndAsyncRunOnServerTicks() throws InterruptedException {
        EriScheduler.delay(3, () -> log.add("delay@" + tick));
        EriScheduler.repeat(2, 2, () -> log.add("repeat@" + tick));
        EriScheduler.chain().then(0, () -> log.add("a@" + tick)).then(4, () -> log.add("b@" + tick)).run();
        ticks(6);
        // Trace: step a of the chain has delay 0 and runs on tick 1. repeat(2, 2) runs on ticks 2
        // and 4, delay(3) runs on tick 3, and b runs 4 ticks after a, on tick 5.
        assertEquals(asList("a@1", "repeat@2", "delay@3", "repeat@4", "b@5"), log);
        Thread test = Thread.currentThread();
        log.clear();
        // thenSync runs the callback during a tick, on the test thread, and not on the pool
        // thread.
        EriScheduler.async(() -> 6 * 7).thenSync(r -> log.add(r + (Thread.currentThread() == test ? " on tick" : " elsewhere")));
        ticksUntil(1);
        assertEquals(asList("42 on tick"), log);
        assertEquals(0, EriScheduler.activeCount());
    }

    @Test
    public void repeatLimitsPauseResumeCancelAndAsyncError() throws InterruptedException {
        ScheduledTask limited = EriScheduler.repeat(1, 3, () -> log.add("limited"));
        ScheduledTask endless = EriScheduler.repeat(1, () -> log.add("endless"));
        ScheduledTask paused = EriScheduler.delay(2, () -> log.add("paused@" + tick));
        paused.pause();
        ticks(5);
        assertTrue(limited.isFinished());
        assertEquals(3, limited.getExecutionCount());
        // The unlimited repeat ran once on each of the 5 ticks, and the limited one stopped after
        // its 3 runs.
        assertEquals(5, endless.getExecutionCount());
        paused.resume();
        ticks(2);
        // The delay counts from resume, not from scheduling, so 2 ticks after tick 5 it runs on
        // tick 7.
        assertEquals("paused@7", log.get(log.size() - 1));
        EriScheduler.cancelAll();
        ticks(1);
        assertTrue(endless.isCancelled());
        // Seven runs cover ticks 1 to 7. cancelAll stopped the run on tick 8.
        assertEquals(7, endless.getExecutionCount());
        assertEquals(0, EriScheduler.activeCount());

        log.clear();
        Exception[] error = new Exception[1];
        IOException thrown = new IOException("offline");
        // A task that throws reaches onError with the same exception object, and the thenSync
        // callback is skipped.
        EriScheduler.async(() -> { throw thrown; }).onError(e -> { error[0] = e; log.add("error"); })
                .thenSync(r -> log.add("result"));
        ticksUntil(1);
        assertEquals(asList("error"), log);
        assertSame(thrown, error[0]);
    }
}
