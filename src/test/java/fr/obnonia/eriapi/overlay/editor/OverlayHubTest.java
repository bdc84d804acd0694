/*
 * These tests drive the shared example host with text commands such as key, frame, click, drag,
 * move and type, then check the overlay mods' position and scale, their settings and the JSON
 * written to the run directory. The host and the OverlayModManager singleton are shared by every
 * test, so the @After step closes any open screen and unregisters every test mod. Each test
 * renders a frame after opening a screen and before clicking on it. In the coordinates used here,
 * the screen is 960 by 540 GUI pixels and a test mod's box is 100 by 50 at scale 1.
 */
package fr.obnonia.eriapi.overlay.editor;

import static fr.obnonia.eriapi.overlay.OverlayTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.obnonia.eriapi.overlay.OverlayTest.TestMod;
import fr.obnonia.eriapi.overlay.OverlayModManager;
import host.ExampleHost;
import host.TestGame;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** The overlay editor key, the hub (editor, manager and settings popups) and the older screens. */
public class OverlayHubTest {

    /**
     * One host for the whole run, so a test starts in whatever state earlier tests left behind.
     */
    private final ExampleHost game = TestGame.get();
    private final OverlayModManager mods = OverlayModManager.getInstance();

    /**
     * Builds a test mod with the given position fractions and registers it with the shared
     * manager, which is what makes the hub and popups show it.
     */
    private TestMod register(String name, String category, float x, float y) {
        TestMod mod = new TestMod(name, category, x, y);
        mods.register(mod);
        return mod;
    }

    @After
    public void closeAndUnregister() {
        // Passing null leaves no screen open, so the next test does not start inside a leftover
        // hub or popup.
        game.mc.func_147108_a(null);
        // Every id a test registers has to be listed here, or that mod stays registered for the
        // later tests and their frames.
        for (String name : new String[] {"edit", "snapa", "snapb", "corner", "alpha", "beta", "tune", "paint", "relic"}) {
            mods.unregister("ovltest:" + name);
        }
    }

    private void lines(String... lines) {
        for (String line : lines) game.line(line);
    }

    /**
     * Returns the object saved under the given mod id, or null if it is absent. It reads from the
     * run directory's config/eriapi/overlay_mods.json, whose top level maps mod ids to objects.
     */
    private JsonObject saved(String id) throws IOException {
        try (FileReader in = new FileReader(new File(game.mc.field_71412_D, "config/eriapi/overlay_mods.json"))) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject(id);
        }
    }

    @Test
    public void editorKeyOpensTheHubWithTheToastOverlayAndEscapeSaves() throws IOException {
        // Key 27 is the editor key that LoadTest checks, the right bracket, and it opens the hub.
        game.line("key 27");
        List<String> frame = game.line("frame");
        assertEquals("screen: " + GuiOverlayHub.class.getName(), frame.get(0));
        assertEquals("723,2", at(frame, "Toasts"));
        game.line("key 1");
        assertNull(game.mc.field_71462_r);
        // Escape closes the hub and writes every position, including the built-in toasts overlay.
        assertEquals(0.75f, saved("eriapi:toasts").get("posX").getAsFloat(), 1e-6);
    }

    @Test
    public void hubMovesScalesResetsAndSavesAMod() throws IOException {
        TestMod mod = register("edit", "Ovl", 0.1f, 0.1f);
        lines("key 27", "frame", "drag 120 70 300 200");
        // The drag moves the mod by 180 by 130 pixels, so posX becomes 0.1 + 180/960, about
        // 0.2875.
        assertEquals(0.1f + 180 / 960f, mod.getPosXPercent(), 1e-5);
        assertEquals(0.1f + 130 / 540f, mod.getPosYPercent(), 1e-5);
        game.line("drag 376 234 424 258"); // the bottom-right handle, away from the box
        // A handle drag of 48 by 24 pixels adds 2 × (0.05 + 0.0444), so the scale becomes about
        // 1.189.
        assertEquals(1f + 2 * (48 / 960f + 24 / 540f), mod.getScale(), 1e-5);
        game.line("click 520 15"); // Reset all
        assertEquals(0.1f, mod.getPosXPercent(), 1e-6);

        lines("drag 120 70 168 97", "click 600 15"); // Save & close
        assertNull(game.mc.field_71462_r);
        JsonObject json = saved(mod.getId());
        // After Reset all puts the mod back at 0.1, a 48-pixel drag gives 0.1 + 48/960 = 0.15.
        assertEquals(0.15f, json.get("posX").getAsFloat(), 1e-5);
        // A delta of zero means the saved scale must equal the live value exactly, with no
        // rounding on save.
        assertEquals(mod.getScale(), json.get("scale").getAsFloat(), 0f);
    }

    @Test
    public void dragSnapsToEdgesGridAndCentreUnlessShiftAndStaysOnScreen() {
        TestMod a = register("snapa", "Ovl", 0.1f, 0.1f);
        TestMod b = register("snapb", "Ovl", 0.6f, 0.3f);
        lines("key 27", "frame");
        Keyboard.queue(Keyboard.KEY_LSHIFT, (char) 0, true);
        game.line("drag 120 70 701 180"); // Shift: no snapping, 2 design px right of b and 4 below its top
        Keyboard.queue(Keyboard.KEY_LSHIFT, (char) 0, false);
        game.line("move 0 0");
        // With Shift held, the raw 581 by 110 pixel move applies: 96 + 581 = 677 on screen, one
        // pixel right of b's right edge at 576 + 100.
        assertEquals(0.1f + 581 / 960f, a.getPosXPercent(), 1e-5);
        assertEquals(0.1f + 110 / 540f, a.getPosYPercent(), 1e-5);
        game.line("drag 690 180 690 180"); // without Shift: against b's right edge, level with its top
        // Design units are twice the screen pixels here, so b's 100-pixel width is 200. The magnet
        // puts a's left edge on b's right edge.
        assertEquals(b.getPosXDesign() + 200, a.getPosXDesign(), 1e-3);
        assertEquals(b.getPosYDesign(), a.getPosYDesign(), 1e-3);

        game.line("drag 690 180 959 539"); // kept on screen
        // The box is clamped so its right and bottom edges stay on screen: x is at most 1 -
        // 100/960 and y at most 1 - 50/540.
        assertEquals(1 - 100 / 960f, a.getPosXPercent(), 1e-5);
        assertEquals(1 - 50 / 540f, a.getPosYPercent(), 1e-5);

        lines("click 350 15", "drag 880 500 390 200"); // Grid on: 5 % steps
        // From x ≈ 0.8958, the drag subtracts 490/960 and gives ≈ 0.3854, which rounds to the
        // nearest 5 % step, 0.40. The y value works the same way: ≈ 0.3519 becomes 0.35.
        assertEquals(0.4f, a.getPosXPercent(), 1e-5);
        assertEquals(0.35f, a.getPosYPercent(), 1e-5);
        game.line("drag 400 200 446 200"); // near the middle: centred
        // Moving 46 pixels from 384 puts the box's centre at 480, the screen's middle. The centre
        // snap wins over the grid, which would have given 0.45.
        assertEquals(0.5f - 50 / 960f, a.getPosXPercent(), 1e-5);
    }

    @Test
    public void cornerHandlesGrowTheModAwayFromTheBoxWithinItsLimits() {
        TestMod mod = register("corner", "Ovl", 0.1f, 0.1f);
        // The click selects the mod so its corner handles become active.
        lines("key 27", "frame", "click 120 70");
        String[] outward = {"drag 96 54 96 27", "drag 206 54 206 27", "drag 96 114 96 141", "drag 226 119 226 146"};
        // Each outward drag of 27 pixels is 5 % of 540 and adds 0.1, so the scale reaches 1.1,
        // 1.2, 1.3 and then 1.4. Later coordinates follow the grown box.
        for (int i = 0; i < 4; i++) { // top-left, top-right, bottom-left, bottom-right, each 5 % of the height
            game.line(outward[i]);
            assertEquals(outward[i], 1.1f + 0.1f * i, mod.getScale(), 1e-4);
        }
        game.line("drag 236 124 500 400");
        // An oversized outward drag stops at the upper limit of 1.5, and an inward one at 0.5.
        assertEquals(1.5f, mod.getScale(), 0f);
        game.line("drag 96 54 400 400");
        assertEquals(0.5f, mod.getScale(), 0f);
        lines("click 110 60 1", "click 120 81"); // right click, Reset size
        assertEquals(1f, mod.getScale(), 0f);
    }

    @Test
    public void managerPopupSearchesFiltersSwitchesAndOpensOptions() {
        TestMod alpha = register("alpha", "Ovl Red", 0.1f, 0.1f);
        TestMod beta = register("beta", "Ovl Blue", 0.3f, 0.1f);
        mods.disable(beta.getId()); // never drawn yet
        lines("key 27", "frame", "click 440 15");
        List<String> frame = game.frame();
        assertNotNull(at(frame, "alpha desc"));
        assertNotNull(at(frame, "beta desc"));

        // The click focuses the search field, and the text "alp" hides every card whose name does
        // not match.
        lines("click 400 105", "type alp");
        frame = game.frame();
        assertNotNull(at(frame, "alpha desc"));
        assertNull(at(frame, "beta desc"));
        // Key 14 is Backspace, and three presses empty the three-letter query.
        lines("key 14", "key 14", "key 14");
        // at gives a label's position as "x,y", and the click lands just inside the Ovl Blue
        // category tab.
        String[] tab = at(game.frame(), "Ovl Blue").split(",");
        game.line("click " + (Integer.parseInt(tab[0]) + 5) + " " + (Integer.parseInt(tab[1]) + 3));
        frame = game.frame();
        assertNull(at(frame, "alpha desc"));
        assertNotNull(at(frame, "beta desc")); // now the first card

        game.line("click 770 167"); // its switch
        assertTrue(beta.isEnabled());
        // The position is moved away so that Reset can be seen returning it to the registered 0.3.
        mods.setPosition(beta.getId(), 0.7f, 0.7f);
        game.line("click 660 167"); // Reset
        assertEquals(0.3f, beta.getPosXPercent(), 1e-6);
        game.line("click 715 167"); // Options
        assertNotNull(at(game.frame(), "beta settings"));
    }

    private void openSettings(String name) {
        // Walks from the editor key to the named mod's settings: hub, manager popup, search field,
        // the typed name, and Options on the first card.
        lines("key 27", "frame", "click 440 15", "click 400 105", "type " + name, "click 715 167");
    }

    @Test
    public void settingsPopupHasAControlPerTypeThatReachesTheModAndIsSaved() throws Exception {
        TestMod mod = register("tune", "Ovl", 0.1f, 0.6f);
        openSettings("tune");
        List<String> frame = game.frame();
        // Checks for one row per setting control type, including the separator and the info line.
        for (String label : new String[] {"Sep", "Info line", "Toggle", "Slider", "Int", "Drop", "Colour", "Text", "Key"}) {
            assertNotNull(label, at(frame, label));
        }
        lines("click 450 180", "click 489 205", "click 577 230", "click 500 256");
        Thread.sleep(350); // the list slides open
        lines("frame", "click 600 291", "click 480 280", "frame", "click 430 368",
                "click 480 306", "type xyz", "click 474 330", "key 48");
        // changes holds the last value each setting reported to the mod, keyed by setting id.
        assertEquals(false, mod.changes.get("t"));
        assertEquals(0.25f, (Float) mod.changes.get("s"), 0.01f);
        assertEquals(7, mod.changes.get("i"));
        assertEquals("b", mod.changes.get("d"));
        assertEquals(0xFF112233, mod.changes.get("c"));
        assertEquals("hixyz", mod.changes.get("x"));
        // Key 48 is B in LWJGL, and the key control then shows "B".
        assertEquals(48, mod.changes.get("k"));
        assertEquals("474,326", at(game.frame(), "B"));

        // Reset defaults reports every default back to the mod, which is why "x" returns to "hi".
        // Key 49, N, is then bound again.
        lines("click 450 426", "click 474 330", "key 49"); // Reset defaults, then the key again
        assertEquals(true, mod.getModSettings().getValue("t"));
        assertEquals("hi", mod.changes.get("x"));
        game.line("click 290 106"); // Back
        assertNotNull(at(game.frame(), "Overlay Manager"));
        // The first Escape closes the manager popup and the second closes the hub, which writes
        // the settings file.
        lines("key 1", "key 1");
        JsonObject settings = saved(mod.getId()).getAsJsonObject("settings");
        assertEquals(49, settings.get("k").getAsInt());
        // The slider showed 0.25 before the reset, so the saved 0.5 is the value after Reset
        // defaults.
        assertEquals(0.5f, settings.get("s").getAsFloat(), 0f);
    }

    @Test
    public void colourPickerTakesATypedHexAndReopensOnTheCurrentColour() {
        TestMod mod = register("paint", "Ovl", 0.1f, 0.6f);
        openSettings("paint");
        // End moves the cursor to the end of the hex field, and seven Backspaces clear a #RRGGBB
        // value.
        lines("click 480 280", "frame", "click 420 320", "key 207"); // Choose, the hex field, End
        for (int i = 0; i < 7; i++) game.line("key 14");
        lines("type #00FF00", "click 430 368"); // Apply
        assertEquals(0xFF00FF00, mod.getModSettings().getValue("c"));
        // Applying straight away keeps green, so the picker opened on the stored colour and not on
        // an earlier one.
        lines("click 480 280", "frame", "click 430 368"); // again, Apply at once
        assertEquals(0xFF00FF00, mod.getModSettings().getValue("c"));
    }

    @Test
    public void olderManagerEditorAndSettingsScreensLeadToEachOther() throws IOException {
        TestMod mod = register("relic", "Ovl", 0.1f, 0.8f);
        // Opens the standalone manager screen directly, without going through the hub.
        game.mc.func_147108_a(new GuiOverlayManager());
        lines("click 400 95", "type relic", "click 715 154"); // Options
        assertEquals("screen: " + GuiModSettings.class.getName(), game.line("frame").get(0));
        game.line("click 450 180");
        assertEquals(false, mod.getModSettings().getValue("t"));
        game.line("click 290 106"); // Back
        assertTrue(game.mc.field_71462_r instanceof GuiOverlayManager);
        game.line("click 460 478"); // Edit positions
        assertTrue(game.mc.field_71462_r instanceof GuiOverlayEditor);
        // A 100-pixel drag, then Escape, which returns from the editor to the manager instead of
        // closing.
        lines("frame", "drag 120 450 220 450", "key 1");
        assertTrue(game.mc.field_71462_r instanceof GuiOverlayManager);
        game.line("key 1");
        assertNull(game.mc.field_71462_r);
        JsonObject json = saved(mod.getId());
        // The second Escape saved both the moved position, 0.1 + 100/960, and the toggle changed
        // in the settings screen.
        assertEquals(0.1f + 100 / 960f, json.get("posX").getAsFloat(), 1e-5);
        assertFalse(json.getAsJsonObject("settings").get("t").getAsBoolean());
    }
}
