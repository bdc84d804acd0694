/*
 * Registers EriKeys bindings on the shared example host, drives keyboard and mouse input through
 * it, and checks a log of what the bindings' callbacks did. Each test registers its own bindings
 * and later removes them in a finally block through forget, so that neither the bindings nor any
 * held keys carry over into later tests. The host's key() sends a key-down and key-up together,
 * while set sends one at a time so that ticks and modifier keys can come in between.
 */
package fr.obnonia.eriapi.keys;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.ExampleHost;
import host.TestGame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.GameSettings;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import org.junit.Test;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** EriKeys bindings of a calling mod, pressed through the example host. */
public class KeyTest {

    private static final int NUMPAD7 = 71, NUMPAD8 = 72, NUMPAD9 = 73, NUMPAD4 = 75;

    private final ExampleHost game = TestGame.get();
    /**
     * Filled by the callbacks in firing order; JUnit builds a new instance for each test, so the
     * log starts empty every time.
     */
    private final List<String> log = new ArrayList<>();

    /**
     * Each press adds the binding's own id, so when several bindings share a key the log shows
     * which ones fired and in what order.
     */
    private EriKeys.KeyBindingBuilder logging(String id, int key) {
        return EriKeys.create(id).key(key).onPress(() -> log.add(id));
    }

    /** One key going down or up, as the host's keyboard loop hands it on in game (its key() does both at once). */
    private static void set(int code, boolean down) {
        // Drains the whole keyboard queue and posts one KeyInputEvent on the Forge bus for each
        // event it takes.
        Keyboard.queue(code, (char) 0, down);
        while (Keyboard.next()) MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
    }

    /** Takes the test's bindings out of EriKeys and the game's controls again. */
    private void forget(EriKeyBinding... bindings) throws ReflectiveOperationException {
        // The bindings list is private to EriKeys, so it is reached by reflection; get(null) works
        // because the field is static.
        Field f = EriKeys.class.getDeclaredField("bindings");
        f.setAccessible(true);
        ((List<?>) f.get(null)).removeAll(asList(bindings));
        GameSettings settings = game.mc.field_71474_y;
        for (EriKeyBinding b : bindings) {
            // The controls array is replaced by a copy without this binding's forge binding.
            settings.field_74324_K = Arrays.stream(settings.field_74324_K).filter(k -> k != b.forgeBinding)
                    .toArray(net.minecraft.client.settings.KeyBinding[]::new);
        }
    }

    /**
     * Each key() must log a press and then a release, and the second press must still fire after
     * its first screen has been cleared.
     */
    @Test
    public void bindingInTheGameControlsOpensAScreenEachPress() throws Exception {
        EriKeyBinding b = EriKeys.create("keytest.screen").key(NUMPAD7).category("keytest").onPress(() -> {
            log.add("press");
            game.mc.func_147108_a(new GuiScreen());
        }).onRelease(() -> log.add("release")).register();
        try {
            // Registering must add a game control holding the key code, the id with the prefix
            // "key." and the category.
            assertTrue(Arrays.stream(game.mc.field_71474_y.field_74324_K).anyMatch(k -> k.func_151463_i() == NUMPAD7
                    && k.func_151464_g().equals("key.keytest.screen") && k.func_151466_e().equals("keytest")));
            game.key(NUMPAD7, (char) 0);
            game.mc.func_147108_a(null); // the screen is closed by a click
            game.key(NUMPAD7, (char) 0);
            assertEquals(asList("press", "release", "press", "release"), log);
        } finally {
            game.mc.func_147108_a(null);
            forget(b);
        }
    }

    /**
     * NUMPAD8 alone, or with only ctrl, logs nothing. With ctrl and shift down, the key-down logs
     * press and the tick logs hold. The tick after shift goes up adds no hold, yet the key-up
     * still logs release.
     */
    @Test
    public void comboNeedsItsModifiersAndHoldsOnTicks() throws Exception {
        EriKeyBinding b = EriKeys.create("keytest.combo").combo(KeyCombo.of(NUMPAD8).ctrl().shift())
                .onPress(() -> log.add("press")).onHold(() -> log.add("hold")).onRelease(() -> log.add("release"))
                .register();
        try {
            game.key(NUMPAD8, (char) 0);
            set(Keyboard.KEY_LCONTROL, true);
            game.key(NUMPAD8, (char) 0);
            assertEquals(asList(), log);
            set(Keyboard.KEY_LSHIFT, true);
            set(NUMPAD8, true);
            game.tick();
            set(Keyboard.KEY_LSHIFT, false);
            game.tick();
            set(NUMPAD8, false);
            assertEquals(asList("press", "hold", "release"), log);
        } finally {
            set(Keyboard.KEY_LCONTROL, false);
            forget(b);
        }
    }

    /**
     * All four bindings use NUMPAD9. In game, the default and ALWAYS bindings fire; with a screen
     * open, the IN_GUI and ALWAYS ones fire. ALWAYS conflicts with both of the others, IN_GUI
     * conflicts only with ALWAYS, and the ctrl combo conflicts with nothing.
     */
    @Test
    public void contextsDecideWhereABindingFiresAndWhichOnesConflict() throws Exception {
        EriKeyBinding inGame = logging("keytest.game", NUMPAD9).register();
        EriKeyBinding inGui = logging("keytest.gui", NUMPAD9).context(KeyContext.IN_GUI).register();
        EriKeyBinding always = logging("keytest.always", NUMPAD9).context(KeyContext.ALWAYS).register();
        // It has no press callback, so it never logs; it is used only in the conflict checks.
        EriKeyBinding ctrl = EriKeys.create("keytest.ctrl").combo(KeyCombo.of(NUMPAD9).ctrl()).register();
        try {
            game.key(NUMPAD9, (char) 0);
            game.mc.func_147108_a(new GuiScreen());
            game.key(NUMPAD9, (char) 0);
            assertEquals(asList("keytest.game", "keytest.always", "keytest.gui", "keytest.always"), log);
            assertEquals(asList(inGame, inGui), KeyConflictDetector.findConflicts(always, EriKeys.getBindings()));
            assertEquals(asList(always), KeyConflictDetector.findConflicts(inGui, EriKeys.getBindings()));
            assertEquals(asList(), KeyConflictDetector.findConflicts(ctrl, EriKeys.getBindings()));
        } finally {
            game.mc.func_147108_a(null);
            forget(inGame, inGui, always, ctrl);
        }
    }

    /**
     * The button's down and up events are queued, and a keyboard event is posted after each one.
     * Only one entry may be logged, so the release must not fire again.
     */
    @Test
    public void bindingOnAMouseButtonSeesThatButton() throws Exception {
        EriKeyBinding b = logging("keytest.mouse", -98).register(); // the middle button
        try {
            Mouse.queue(2, true, 0, 0, 0);
            set(Keyboard.KEY_LSHIFT, true);
            Mouse.queue(2, false, 0, 0, 0);
            set(Keyboard.KEY_LSHIFT, false);
            assertEquals(asList("keytest.mouse"), log);
        } finally {
            // Mouse events the test left in the queue are drained so that they cannot reach a
            // later test.
            while (Mouse.next()) { /* in game, clicks reach no screen */ }
            forget(b);
        }
    }

    /**
     * Of the three quick presses, exactly one pair may fire. After the pause, the fourth press
     * must not pair with the third, and the fifth must pair with the fourth.
     */
    @Test
    public void doubleTapFiresOnTheSecondPressWithinTheWindow() throws Exception {
        EriKeyBinding b = logging("keytest.double", NUMPAD4).doubleTap(4).register();
        try {
            for (int i = 0; i < 3; i++) game.key(NUMPAD4, (char) 0);
            Thread.sleep(250);
            game.key(NUMPAD4, (char) 0);
            assertEquals(1, log.size());
            game.key(NUMPAD4, (char) 0);
            assertEquals(2, log.size());
        } finally {
            forget(b);
        }
    }
}
