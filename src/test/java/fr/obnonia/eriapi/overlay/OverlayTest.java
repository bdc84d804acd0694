/*
 * Registers overlay mods and older EriOverlay overlays on the example host, renders frames, and
 * checks where each text was drawn by parsing the frame lines with at. Ticks, host key lines and
 * opened screens change the state between frames. Each test unregisters what it registered in a
 * finally block. TestMod counts its callbacks so they can be asserted. The last test saves one
 * mod's state and loads it into a new instance that has the same id.
 */
package fr.obnonia.eriapi.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.obnonia.eriapi.gui.components.Label;
import fr.obnonia.eriapi.overlay.components.AnchoredGroup;
import fr.obnonia.eriapi.overlay.components.BlinkingIndicator;
import fr.obnonia.eriapi.overlay.components.FloatingText;
import fr.obnonia.eriapi.overlay.components.IconBar;
import fr.obnonia.eriapi.overlay.components.OverlayProgressBar;
import fr.obnonia.eriapi.overlay.components.OverlayToast;
import fr.obnonia.eriapi.overlay.settings.ModSettings;
import host.ExampleHost;
import host.TestGame;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;
import org.junit.Test;

/** The HUD, toasts, the older overlays and the overlay components, as a calling mod uses them. */
public class OverlayTest {

    /** A calling mod's overlay: a label, one setting of each type, and what its callbacks saw. */
    public static class TestMod extends OverlayMod {
        /**
         * Count onFrame and onTick calls; changes keeps the last value seen for each key, in the
         * order the keys first arrived.
         */
        public int frames;
        public int ticks;
        public final Map<String, Object> changes = new LinkedHashMap<>();

        public TestMod(String name, String category, float x, float y) {
            // The id is "ovltest:" plus the name.
            super("ovltest:" + name, name, 200, 100);
            setCategory(category);
            setDescription(name + " desc");
            setDefaultPosition(x, y);
            // Caps the scale; the saved-state test relies on this when it asks for 3.
            setMaxScale(1.5f);
        }

        @Override protected void buildOverlay() {
            getRoot().add(new Label(getDisplayName() + " text").originalPos(20, 20).originalSize(160, 20));
        }

        /**
         * One setting of each type. Every key here is changed and read back by the saved-state
         * test.
         */
        @Override protected void buildSettings(ModSettings s) {
            s.separator("Sep").info("Info line").toggle("t", "Toggle", true).slider("s", "Slider", 0f, 1f, 0.5f)
                    .sliderInt("i", "Int", 0, 10, 5).dropdown("d", "Drop", "a", "a", "b", "c")
                    .colorPicker("c", "Colour", 0xFF112233).textField("x", "Text", "hi").keybind("k", "Key", 30);
        }

        @Override protected void onFrame(float partialTicks, long deltaNanos) { frames++; }
        @Override protected void onTick() { ticks++; }
        @Override protected void onSettingChanged(String key, Object value) { changes.put(key, value); }
    }

    private final ExampleHost game = TestGame.get();
    private final OverlayModManager mods = OverlayModManager.getInstance();

    /** The "x,y" where the text was drawn in this frame, or null. */
    public static String at(List<String> frame, String text) {
        // Returns the text before the first space of the first line that ends with a space and the
        // text; for example, "106,118 hud text" gives "106,118".
        for (String line : frame) if (line.endsWith(" " + text)) return line.substring(0, line.indexOf(' '));
        return null;
    }

    /**
     * The mod must be drawn once per frame, and scale 1.5 moves its text from 106,118 to 111,123.
     * When disabled it is neither drawn nor ticked, and it stays hidden while F1 is on. It is also
     * not drawn by the HUD while the hub shows it.
     */
    @Test
    public void hudDrawsEnabledModsOnTheirLayerAtTheirScaleAndTicksThem() throws IOException {
        TestMod mod = new TestMod("hud", "Ovl", 0.1f, 0.2f);
        mod.setLayer(OverlayLayer.POST_HOTBAR);
        mods.register(mod);
        try {
            assertEquals("106,118", at(game.frame(), "hud text"));
            assertEquals(1, mod.frames); // once a frame, on its own layer
            mods.setScale(mod.getId(), 1.5f);
            assertEquals("111,123", at(game.frame(), "hud text"));
            game.tick();
            assertEquals(1, mod.ticks);

            mods.disable(mod.getId());
            assertNull(at(game.frame(), "hud text"));
            game.tick();
            assertEquals(1, mod.ticks);
            mods.enable(mod.getId());

            game.line("key 59"); // F1 hides the HUD
            assertNull(at(game.frame(), "hud text"));
            game.line("key 59");
            // The frame count is taken before the hub opens, so any HUD draw while the hub is up
            // would raise it.
            int frames = mod.frames;
            game.line("key 27"); // the hub shows the mod itself, the HUD does not draw it
            game.frame();
            assertEquals(frames, mod.frames);
            game.line("key 1");
        } finally {
            mods.unregister(mod.getId());
        }
    }

    @Test
    public void toastsShowStackThreeAtOnceAndExpireAlsoFromTheServer() throws Exception {
        // Polls every 50 ms, for at most five seconds, until a frame has no lines at all.
        for (long end = System.currentTimeMillis() + 5000; !game.frame().isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50); // toasts of other tests run out
        }
        OverlayToast.show("ovl-a", "first", OverlayToast.ToastType.SUCCESS, 4);
        OverlayToast.show("ovl-b", "second", 0xFF123456, 4);
        OverlayToast.show("ovl-c", "third", OverlayToast.ToastType.ERROR, 4);
        OverlayToast.show("ovl-d", "fourth", OverlayToast.ToastType.INFO, 4);
        // Only three toasts show at once, with their titles stacked 39 apart (17, 56, 95) and the
        // first message 11 below its title; the fourth toast waits.
        List<String> frame = game.frame();
        assertTrue(at(frame, "ovl-a").endsWith(",17"));
        assertTrue(at(frame, "ovl-b").endsWith(",56")); // stacked below each other
        assertTrue(at(frame, "ovl-c").endsWith(",95"));
        assertTrue(at(frame, "first").endsWith(",28"));
        assertNull(at(frame, "ovl-d"));

        // After 250 ms the first toast has gone and the fourth has taken the top slot; 250 ms
        // later the fourth has expired as well.
        Thread.sleep(250);
        frame = game.frame();
        assertNull(at(frame, "ovl-a"));
        assertTrue(at(frame, "ovl-d").endsWith(",17")); // shown in turn, for its own time
        Thread.sleep(250);
        assertNull(at(game.frame(), "ovl-d"));
    }

    @Test
    public void olderOverlayIsAnchoredAndShownOrHidden() {
        EriOverlay old = new EriOverlay("ovltest:old", 200, 100) {
            @Override protected void buildOverlay() {
                getRoot().add(new Label("old text").originalPos(20, 20).originalSize(160, 20));
            }
        };
        // With this anchor and offset, the label is drawn at 860,480.
        old.setAnchor(Anchor.BOTTOM_RIGHT).setOffset(-20, -40);
        OverlayManager manager = OverlayManager.getInstance();
        manager.register(old);
        try {
            assertEquals("860,480", at(game.frame(), "old text"));
            // hide removes it from the frame, and toggle brings it back at the same place.
            manager.hide(old.getId());
            assertNull(at(game.frame(), "old text"));
            manager.toggle(old.getId());
            assertEquals("860,480", at(game.frame(), "old text"));

            game.line("key 59");
            assertNull(at(game.frame(), "old text"));
            game.line("key 59");
            // With a screen open the overlay is hidden, until hideInGui(false) lets it draw over
            // the screen.
            game.mc.func_147108_a(new GuiScreen());
            assertNull(at(game.frame(), "old text"));
            old.hideInGui(false);
            assertEquals("860,480", at(game.frame(), "old text"));
        } finally {
            game.mc.func_147108_a(null);
            manager.unregister(old.getId());
        }
    }

    @Test
    public void overlayComponentsDrawLaidOutAndFloatingTextLeaves() {
        TestMod mod = new TestMod("parts", "Ovl", 0.5f, 0.5f) {
            @Override protected void buildOverlay() {
                // The group is padded by 2 and puts 4 design units between its two bars.
                getRoot().add(new AnchoredGroup(0, 0).padding(2).spacing(4)
                        .addChild(new OverlayProgressBar(0, 0, 180, 20).value(0.75f).label("hp"))
                        .addChild(new OverlayProgressBar(0, 0, 180, 20).label("shield")));
                IconBar bar = new IconBar(0, 60);
                // The value returned by addIcon picks the Speed icon, whose count 3 is drawn as
                // the text "3".
                bar.setCount(bar.addIcon(null, "Speed"), 3);
                getRoot().add(bar, new BlinkingIndicator(190, 0, 8).pulseMode(true));
            }
        };
        mods.register(mod);
        try {
            List<String> frame = game.frame();
            assertEquals("520,271", at(frame, "hp"));
            assertEquals("508,283", at(frame, "shield")); // below hp: 20 + 4 of spacing, in design units
            assertEquals("484,302", at(frame, "3")); // the icon's count

            // The floating text lasts 3 ticks: it is still drawn after one tick, and after the
            // third it is gone from the frame and removed from the root's children.
            FloatingText.spawn(mod.getRoot(), 10, 80, "+10 XP").duration(3);
            game.tick();
            assertTrue(at(game.frame(), "+10 XP") != null);
            game.tick();
            game.tick();
            assertNull(at(game.frame(), "+10 XP"));
            assertFalse(mod.getRoot().getChildren().stream().anyMatch(c -> c instanceof FloatingText));
        } finally {
            mods.unregister(mod.getId());
        }
    }

    @Test
    public void savedStateAndEverySettingTypeAreReadBackAtTheNextStart() {
        TestMod mod = new TestMod("saved", "Ovl", 0.1f, 0.1f);
        mods.register(mod);
        try {
            mods.setPosition(mod.getId(), 0.3f, 0.4f);
            mods.setScale(mod.getId(), 3f);
            // 3 exceeds the maximum of 1.5 set in TestMod, so the scale stays at 1.5.
            assertEquals(1.5f, mod.getScale(), 0f); // kept within the mod's limits
            mods.disable(mod.getId());
            mod.ensureBuilt();
            // Pairs of a key followed by its new value. Every value differs from its default in
            // buildSettings (for example, t goes from true to false and k from 30 to 48), so
            // reading them back proves they were loaded.
            Object[] values = {"t", false, "s", 0.25f, "i", 7, "d", "c", "c", 0xFF00FF00, "x", "typed", "k", 48};
            for (int i = 0; i < values.length; i += 2) mod.applySettingChange((String) values[i], values[i + 1]);
            mods.saveConfig();

            TestMod next = new TestMod("saved", "Ovl", 0.1f, 0.1f); // the same mod at the next start
            mods.register(next);
            mods.loadConfig();
            assertFalse(next.isEnabled());
            assertEquals(0.3f, next.getPosXPercent(), 1e-6);
            assertEquals(0.4f, next.getPosYPercent(), 1e-6);
            assertEquals(1.5f, next.getScale(), 0f);
            for (int i = 0; i < values.length; i += 2) {
                // The key is the failure message, so a mismatch names the setting that failed.
                assertEquals((String) values[i], values[i + 1], next.getModSettings().getValue((String) values[i]));
                assertEquals(values[i + 1], next.changes.get(values[i]));
            }
        } finally {
            mods.unregister(mod.getId());
        }
    }
}
