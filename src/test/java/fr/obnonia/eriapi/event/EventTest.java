/*
 * Drives EventBuilder and EventRegistry with real commands typed into the example host. math()
 * builds the shared filter for /eridemo math. Each test registers under its own mod id and removes
 * everything for that id in a finally block, so no listener is left for later tests that send the
 * same commands. The handles returned by handle() are checked for wasExecuted and isActive after
 * commands or ticks.
 */
package fr.obnonia.eriapi.event;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import host.ExampleHost;
import host.TestGame;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import org.junit.Test;

/** EventBuilder listeners of a calling mod on the events of the example host's game. */
public class EventTest {

    private final ExampleHost game = TestGame.get();

    /** A listener for the player's /eridemo math commands, from a calling mod. */
    private static EventBuilder<CommandEvent> math(String modId) {
        // The filter matches the eridemo command only when its first parameter is math. Every
        // eridemo command these tests send has a first parameter.
        return new EventBuilder<>(CommandEvent.class).modId(modId)
                .filter(e -> e.getCommand().func_71517_b().equals("eridemo") && e.getParameters()[0].equals("math"));
    }

    @Test
    public void listenerSeesThePlayersCommandsThroughItsFilter() {
        List<String> seen = new ArrayList<>();
        // The parameters are joined with spaces, so /eridemo math add 2 3 records "math add 2 3".
        EventHandle h = math("evttest.filter").handle(e -> seen.add(String.join(" ", e.getParameters())));
        try {
            // help fails the filter, so the handler has not run yet.
            game.line("/eridemo help");
            assertFalse(h.wasExecuted());
            // The listener does not stop the command: the game's own Result line is still
            // returned.
            assertEquals(asList("Result: 5.0"), game.line("/eridemo math add 2 3"));
            assertEquals(asList("math add 2 3"), seen);
            assertTrue(h.wasExecuted() && h.isActive());
        } finally {
            EventRegistry.getInstance().unregisterAll("evttest.filter");
        }
    }

    @Test
    public void priorityOrderOnceAndHandlerThatRegistersAListener() {
        List<String> order = new ArrayList<>();
        try {
            // Registration order is low, normal, once, highest. The expected firing order is
            // highest, then normal and once (both NORMAL, in registration order), then low.
            math("evttest.prio").priority(EventPriority.LOW).handle(e -> order.add("low"));
            math("evttest.prio").handle(e -> order.add("normal"));
            EventHandle once = math("evttest.prio").once().handle(e -> {
                order.add("once");
                // Registered from inside a handler while the event is being dispatched. It must
                // not run in this dispatch, only in the next one, last of all as LOWEST.
                math("evttest.prio").priority(EventPriority.LOWEST).handle(e2 -> order.add("added"));
            });
            math("evttest.prio").priority(EventPriority.HIGHEST).handle(e -> order.add("highest"));
            // help fails the filter, so the once listener stays active.
            game.line("/eridemo help");
            assertTrue(once.isActive());
            game.line("/eridemo math add 1 1");
            assertEquals(asList("highest", "normal", "once", "low"), order);
            assertFalse(once.isActive());
            order.clear();
            game.line("/eridemo math add 1 1");
            // The once listener is gone, and the listener it added now runs after low.
            assertEquals(asList("highest", "normal", "low", "added"), order);
        } finally {
            EventRegistry.getInstance().unregisterAll("evttest.prio");
        }
    }

    @Test
    public void expiryUnregisterAndRemovalByMod() {
        EventRegistry reg = EventRegistry.getInstance();
        // Counts are taken relative to what was active before, so they hold whatever else the
        // registry holds.
        int before = reg.activeCount();
        EventHandle expiring = math("evttest.a").expireAfter(2).handle(e -> {});
        EventHandle a = math("evttest.a").handle(e -> {});
        EventHandle b = math("evttest.b").handle(e -> {});
        EventHandle c = math("evttest.b").handle(e -> {});
        try {
            // expireAfter(2) keeps the listener active after one tick and drops it after the
            // second.
            game.tick();
            assertTrue(expiring.isActive());
            game.tick();
            assertFalse(expiring.isActive());
            // The expired listener is gone, leaving a, b and c.
            assertEquals(before + 3, reg.activeCount());
            reg.unregisterAll("evttest.a");
            assertFalse(a.isActive());
            assertEquals(before + 2, reg.activeCount());
            // Unregistering c alone leaves b of the same mod running, so the command reaches b
            // only.
            c.unregister();
            game.line("/eridemo math add 1 1");
            assertTrue(b.wasExecuted() && b.isActive());
            assertFalse(c.isActive() || c.wasExecuted());
            assertEquals(before + 1, reg.activeCount());
        } finally {
            reg.unregisterAll("evttest.a");
            reg.unregisterAll("evttest.b");
        }
    }
}
