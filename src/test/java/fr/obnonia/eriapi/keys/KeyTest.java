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

    private final ExampleHost game = TestGame.get();
    private final List<String> log = new ArrayList<>();

    private EriKeys.KeyBindingBuilder logging(String id, int key) {
        return EriKeys.create(id).key(key).onPress(() -> log.add(id));
    }

    /** One key going down or up, as the host's keyboard loop hands it on in game (its key() does both at once). */
    private static void set(int code, boolean down) {
        Keyboard.queue(code, (char) 0, down);
        while (Keyboard.next()) MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
    }

    /** Takes the test's bindings out of EriKeys and the game's controls again. */
    private void forget(EriKeyBinding... bindings) throws ReflectiveOperationException {
        Field f = EriKeys.class.getDeclaredField("bindings");
        f.setAccessible(true);
        ((List<?>) f.get(null)).removeAll(asList(bindings));
        GameSettings settings = game.mc.field_71474_y;
        for (EriKeyBinding b : bindings) {
            settings.field_74324_K = Arrays.stream(settings.field_74324_K).filter(k -> k != b.forgeBinding)
                    .toArray(net.minecraft.client.settings.KeyBinding[]::new);
        }
    }

    @Test
    public void bindingInTheGameControlsOpensAScreenEachPress() throws Exception {
        EriKeyBinding b = EriKeys.create("keytest.screen").key(Keyboard.KEY_NUMPAD7).category("keytest").onPress(() -> {
            log.add("press");
            game.mc.func_147108_a(new GuiScreen());
        }).onRelease(() -> log.add("release")).register();
        try {
            assertTrue(Arrays.stream(game.mc.field_71474_y.field_74324_K).anyMatch(k -> k.func_151463_i() == Keyboard.KEY_NUMPAD7
                    && k.func_151464_g().equals("key.keytest.screen") && k.func_151466_e().equals("keytest")));
            game.key(Keyboard.KEY_NUMPAD7, (char) 0);
            game.mc.func_147108_a(null); // the screen is closed by a click
            game.key(Keyboard.KEY_NUMPAD7, (char) 0);
            assertEquals(asList("press", "release", "press", "release"), log);
        } finally {
            game.mc.func_147108_a(null);
            forget(b);
        }
    }

    @Test
    public void comboNeedsItsModifiersAndHoldsOnTicks() throws Exception {
        EriKeyBinding b = EriKeys.create("keytest.combo").combo(KeyCombo.of(Keyboard.KEY_NUMPAD8).ctrl().shift())
                .onPress(() -> log.add("press")).onHold(() -> log.add("hold")).onRelease(() -> log.add("release"))
                .register();
        try {
            game.key(Keyboard.KEY_NUMPAD8, (char) 0);
            set(Keyboard.KEY_LCONTROL, true);
            game.key(Keyboard.KEY_NUMPAD8, (char) 0);
            assertEquals(asList(), log);
            set(Keyboard.KEY_LSHIFT, true);
            set(Keyboard.KEY_NUMPAD8, true);
            game.tick();
            set(Keyboard.KEY_LSHIFT, false);
            game.tick();
            set(Keyboard.KEY_NUMPAD8, false);
            assertEquals(asList("press", "hold", "release"), log);
        } finally {
            set(Keyboard.KEY_LCONTROL, false);
            forget(b);
        }
    }

    @Test
    public void contextsDecideWhereABindingFiresAndWhichOnesConflict() throws Exception {
        EriKeyBinding inGame = logging("keytest.game", Keyboard.KEY_NUMPAD9).register();
        EriKeyBinding inGui = logging("keytest.gui", Keyboard.KEY_NUMPAD9).context(KeyContext.IN_GUI).register();
        EriKeyBinding always = logging("keytest.always", Keyboard.KEY_NUMPAD9).context(KeyContext.ALWAYS).register();
        EriKeyBinding ctrl = EriKeys.create("keytest.ctrl").combo(KeyCombo.of(Keyboard.KEY_NUMPAD9).ctrl()).register();
        try {
            game.key(Keyboard.KEY_NUMPAD9, (char) 0);
            game.mc.func_147108_a(new GuiScreen());
            game.key(Keyboard.KEY_NUMPAD9, (char) 0);
            assertEquals(asList("keytest.game", "keytest.always", "keytest.gui", "keytest.always"), log);
            assertEquals(asList(inGame, inGui), KeyConflictDetector.findConflicts(always, EriKeys.getBindings()));
            assertEquals(asList(always), KeyConflictDetector.findConflicts(inGui, EriKeys.getBindings()));
            assertEquals(asList(), KeyConflictDetector.findConflicts(ctrl, EriKeys.getBindings()));
        } finally {
            game.mc.func_147108_a(null);
            forget(inGame, inGui, always, ctrl);
        }
    }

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
            while (Mouse.next()) { /* in game, clicks reach no screen */ }
            forget(b);
        }
    }

    @Test
    public void doubleTapFiresOnTheSecondPressWithinTheWindow() throws Exception {
        EriKeyBinding b = logging("keytest.double", Keyboard.KEY_NUMPAD4).doubleTap(4).register();
        try {
            for (int i = 0; i < 3; i++) game.key(Keyboard.KEY_NUMPAD4, (char) 0);
            Thread.sleep(250);
            game.key(Keyboard.KEY_NUMPAD4, (char) 0);
            assertEquals(1, log.size());
            game.key(Keyboard.KEY_NUMPAD4, (char) 0);
            assertEquals(2, log.size());
        } finally {
            forget(b);
        }
    }
}
