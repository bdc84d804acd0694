/*
 * Plays the GUI framework through the example host, both as a player and as a calling mod.
 * game.frame() returns each drawn text as "x,y text" in GUI pixels. click, drag, key, type and
 * line feed input at those pixels. Screen tests open a DemoScreen whose buildGui runs the test's
 * builder, then find text with at and click it with clickText. Animations run on wall-clock time,
 * so tests sleep or pump AnimationManager through animateUntil before asserting. Each screen test
 * closes the screen with func_147108_a(null) in a finally block, and the later tests check layout,
 * hit and removal rules on components with no screen at all.
 */
package fr.obnonia.eriapi.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import fr.obnonia.eriapi.gui.anim.Animation;
import fr.obnonia.eriapi.gui.anim.AnimationGroup;
import fr.obnonia.eriapi.gui.anim.AnimationManager;
import fr.obnonia.eriapi.gui.anim.AnimationSequence;
import fr.obnonia.eriapi.gui.anim.Easing;
import fr.obnonia.eriapi.gui.components.Button;
import fr.obnonia.eriapi.gui.components.ContextMenu;
import fr.obnonia.eriapi.gui.components.Dropdown;
import fr.obnonia.eriapi.gui.components.GridLayout;
import fr.obnonia.eriapi.gui.components.ItemSlot;
import fr.obnonia.eriapi.gui.components.ItemStackRenderer;
import fr.obnonia.eriapi.gui.components.Label;
import fr.obnonia.eriapi.gui.components.ListItem;
import fr.obnonia.eriapi.gui.components.Modal;
import fr.obnonia.eriapi.gui.components.MultiLineField;
import fr.obnonia.eriapi.gui.components.NotificationManager;
import fr.obnonia.eriapi.gui.components.NumericField;
import fr.obnonia.eriapi.gui.components.PageView;
import fr.obnonia.eriapi.gui.components.Panel;
import fr.obnonia.eriapi.gui.components.ProgressBarEnhanced;
import fr.obnonia.eriapi.gui.components.RadioGroup;
import fr.obnonia.eriapi.gui.components.Rectangle;
import fr.obnonia.eriapi.gui.components.ScrollList;
import fr.obnonia.eriapi.gui.components.ScrollPanel;
import fr.obnonia.eriapi.gui.components.Slider;
import fr.obnonia.eriapi.gui.components.Starfield;
import fr.obnonia.eriapi.gui.components.TabView;
import fr.obnonia.eriapi.gui.components.TextField;
import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.example.GuiShowcaseExample;
import fr.obnonia.eriapi.gui.util.SoundManager;
import fr.obnonia.eriapi.overlay.components.FloatingText;
import host.ExampleHost;
import host.TestGame;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/**
 * The /skyapitest showcase as a player uses it, a calling mod's EriGuiScreen,
 * and the animations. The screen is 960x540 GUI pixels for the 1920x1080 design space, so a
 * design coordinate is twice the pixel one.
 */
public class GuiTest {

    private final ExampleHost game = TestGame.get();

    /** A calling mod's screen: buildGui hands the screen to the test's builder. */
    static class DemoScreen extends EriGuiScreen {
        /**
         * The number of buildGui calls; the second test expects 1 after showing the same screen
         * twice.
         */
        int builds;
        final List<String> log = new ArrayList<>();
        /**
         * The test's builder; it receives the screen so it can add components and write to log.
         */
        private final Consumer<DemoScreen> build;

        DemoScreen(Consumer<DemoScreen> build) { this.build = build; }

        /**
         * Counts the call first, then hands this screen to the builder.
         */
        @Override protected void buildGui() { builds++; build.accept(this); }
    }

    /**
     * Shows a new DemoScreen on the client through func_147108_a; the builder runs when the screen
     * is shown, not in the constructor.
     */
    private DemoScreen open(Consumer<DemoScreen> build) {
        DemoScreen screen = new DemoScreen(build);
        game.mc.func_147108_a(screen);
        return screen;
    }

    /** Where the frame drew this text, or null. */
    private static int[] at(List<String> frame, String text) {
        // The text after the first space must equal the target exactly, and the first matching
        // line wins. For example, "120,45 Buttons" gives {120, 45}, while a line that only
        // contains the target does not match.
        for (String s : frame) {
            int sp = s.indexOf(' ');
            if (s.substring(sp + 1).equals(text)) {
                String[] xy = s.substring(0, sp).split(",");
                return new int[] {Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
            }
        }
        return null;
    }

    private void clickText(List<String> frame, String text) throws Exception {
        int[] p = at(frame, text);
        assertNotNull(text + " in " + frame, p);
        // Left-clicks 2 pixels right of and below the drawn origin of the text.
        game.click(p[0] + 2, p[1] + 2, 0);
    }

    /** Runs the animation manager as frames do until the condition holds (wall-clock animations). */
    private static void animateUntil(java.util.function.BooleanSupplier done) throws Exception {
        // Polls in at most 50 rounds of 20 ms, about one second; if the condition still fails, the
        // assert after the loop fails.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            AnimationManager.getInstance().update();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void skyapitestShowsBothPagesOnScreenAndTheyReact() throws Exception {
        // /skyapitest opens the showcase screen.
        game.line("/skyapitest");
        try {
            assertTrue(game.mc.field_71462_r instanceof GuiShowcaseExample);
            Thread.sleep(1400); // the panels slide in for 25 ticks of wall time
            List<String> f = game.frame();
            for (String s : new String[] {"EriAPI  \u2014  GUI Framework", "Buttons", "Shapes", "Triangles",
                    "Components", "TextField", "GridLayout"}) {
                int[] p = at(f, s);
                // Every heading is drawn inside the 960x540 screen, so all of them are on screen
                // at once.
                assertTrue(s + " in " + f, p != null && p[0] >= 0 && p[0] < 960 && p[1] >= 0 && p[1] < 540);
            }
            clickText(f, "Click me!");
            // One click on the button turns the counter label into "Clics : 1".
            assertNotNull(at(game.frame(), "Clics : 1"));
            // Clicking the placeholder focuses the text field, and the typed text shows as "> hi".
            clickText(f, "Tapez ici...");
            game.type("hi");
            assertNotNull(at(game.frame(), "> hi"));
            // After Textures, the textured demo heading is drawn and Buttons is not.
            clickText(f, "Textures");
            f = game.frame();
            assertNotNull(at(f, "Textured Components Demo"));
            assertNull(at(f, "Buttons"));
            game.key(Keyboard.KEY_ESCAPE, (char) 0); // the focused field of the hidden page takes no keys: Escape closes
            assertNull(game.mc.field_71462_r);
        } finally {
            game.mc.func_147108_a(null);
        }
    }

    @Test
    public void aCallingModsScreenBuildsOnceDrawsReactsAndClosesClean() throws Exception {
        // The slots sit at design x 100, 200 and 300, y 300, and are 64 wide. That is pixels
        // 50–82, 100–132 and 150–182 at y 150–182, so the drag at y 160 from x 60 to 160 crosses
        // all three.
        ItemSlot[] slots = {new ItemSlot(), new ItemSlot(), new ItemSlot()};
        Animation[] fade = new Animation[1];
        DemoScreen s = open(sc -> {
            for (int i = 0; i < 3; i++) {
                sc.add(slots[i].originalPos(100 + 100 * i, 300).originalSize(64, 64));
            }
            Button go = new Button("Go");
            go.originalPos(100, 100).originalSize(200, 60)
                    .onClick(() -> { sc.log.add("go"); NotificationManager.success("Done"); });
            sc.add(go);
            // The fade starts while building; it is expected to be finished once the screen is
            // closed.
            fade[0] = go.fadeIn(200);
        });
        try {
            game.mc.func_147108_a(s); // opened again: initGui again, buildGui not
            assertEquals(1, s.builds);
            List<String> f = game.frame();
            int[] p = at(f, "Go");
            // Go spans design (100,100) to (300,160), which is pixels (50,50) to (150,80), so its
            // label falls inside those bounds.
            assertTrue(p[0] > 50 && p[0] < 150 && p[1] > 50 && p[1] < 80);
            ItemSlot.setCursorStack(new ItemStack(Items.field_151034_e, 5));
            game.drag(60, 160, 160, 160, 1); // a right drag drops one apple in each slot it crosses
            for (ItemSlot slot : slots) assertEquals(1, slot.getStack().func_190916_E());
            // Five items minus one for each of the three slots leaves 2 on the cursor.
            assertEquals(2, ItemSlot.getCursorStack().func_190916_E());
            // (55,55) is inside Go's pixel box.
            game.click(55, 55, 0);
            assertEquals(Arrays.asList("go"), s.log);
            Thread.sleep(550); // the notification slides in from the right edge for 500 ms
            assertNotNull(at(game.frame(), "Done"));
            game.key(Keyboard.KEY_ESCAPE, (char) 0);
            assertNull(game.mc.field_71462_r);
            // Closing with Escape clears the notifications, empties the cursor stack and finishes
            // the fade.
            assertEquals(0, NotificationManager.getInstance().activeCount());
            assertTrue(ItemSlot.getCursorStack().func_190926_b());
            assertTrue(fade[0].isFinished());
        } finally {
            game.mc.func_147108_a(null);
        }
    }

    @Test
    public void itemSlotsKeepTheStackLimitAndAServerSlotClickStaysAClick() throws Exception {
        ItemSlot full = new ItemSlot(new ItemStack(Items.field_151034_e, 64));
        ItemSlot nearlyFull = new ItemSlot(new ItemStack(Items.field_151034_e, 63));
        ItemSlot empty = new ItemSlot();
        List<String> sent = new ArrayList<>();
        ItemSlot server = new ItemSlot().serverOnly(true).slotId("s").onAnyClick((slot, b) -> sent.add("click"));
        ItemSlot.setServerDragCallback((b, ids) -> sent.add("drag " + ids));
        // Pixel boxes: full 50–82, empty 100–132 and nearlyFull 150–182, all at y 150–182. server
        // sits at 50–82, y 250–282.
        open(sc -> sc.add(full.originalPos(100, 300).originalSize(64, 64),
                empty.originalPos(200, 300).originalSize(64, 64), nearlyFull.originalPos(300, 300).originalSize(64, 64),
                server.originalPos(100, 500).originalSize(64, 64)));
        try {
            // The drag at y 160 crosses full, empty and nearlyFull; full already holds 64 and
            // takes nothing.
            ItemSlot.setCursorStack(new ItemStack(Items.field_151034_e, 10));
            game.drag(60, 160, 160, 160, 0); // a left drag spreads 5 and 5; the 63 takes one, 4 stay on the cursor
            assertEquals(5, empty.getStack().func_190916_E());
            assertEquals(64, nearlyFull.getStack().func_190916_E());
            assertEquals(4, ItemSlot.getCursorStack().func_190916_E());
            game.drag(60, 260, 64, 262, 0); // the pointer moves a little inside the pressed server slot
            // A small move inside one server-only slot counts as one click through onAnyClick, not
            // a drag. The drag callback stays silent, and neither the slot nor the cursor changes
            // locally.
            assertEquals(Arrays.asList("click"), sent);
            assertTrue(server.getStack().func_190926_b());
            assertEquals(4, ItemSlot.getCursorStack().func_190916_E());
        } finally {
            // The drag callback is static, so it is cleared for the tests that follow.
            ItemSlot.setServerDragCallback(null);
            game.mc.func_147108_a(null);
        }
    }

    @Test
    public void oneCallAnimationsAndTheEngineRunToTheirEnd() throws Exception {
        Rectangle r = new Rectangle();
        r.fadeIn(1);
        r.slideIn(Component.Direction.LEFT, 40, 1);
        // fadeIn and slideIn apply their start state at once: opacity 0 and offset -40, the
        // distance to the left, before any update.
        assertEquals(0f, r.getOpacity(), 0f);
        assertEquals(-40f, r.getAnimOffsetX(), 0f);
        List<String> done = new ArrayList<>();
        float[] seen = new float[2];
        // A 0→1 animation over 20 ms, a 1 ms delay, then a linear 5→9 over 20 ms. onUpdate keeps
        // the last value seen, expected 1 and 9 once the sequence completes.
        AnimationSequence.create()
                .then(Animation.createMs(0f, 1f, 20).onUpdate(v -> seen[0] = v))
                .thenDelay(1)
                .then(Animation.createMs(5f, 9f, 20).easing(Easing.LINEAR).onUpdate(v -> seen[1] = v))
                .onComplete(() -> done.add("sequence")).play();
        // The group completes only after both its 20 ms and 40 ms animations end.
        AnimationGroup.of(Animation.createMs(0f, 1f, 20), Animation.createMs(0f, 1f, 40))
                .onAllComplete(() -> done.add("group")).play();
        // Each completion callback adds one entry, so 2 means both ran.
        animateUntil(() -> done.size() == 2);
        assertEquals(1f, r.getOpacity(), 0f);
        assertEquals(0f, r.getAnimOffsetX(), 0f);
        assertEquals(1f, seen[0], 0f);
        assertEquals(9f, seen[1], 0f);
    }

    @Test
    public void aGroupOrSequencePlayedAgainWhileRunningCompletesOnce() throws Exception {
        Animation slow = Animation.createMs(0f, 1f, 200);
        List<Boolean> groupDone = new ArrayList<>();
        // The callback records whether the 200 ms animation had ended when it fired.
        AnimationGroup group = AnimationGroup.of(Animation.createMs(0f, 1f, 20), slow)
                .onAllComplete(() -> groupDone.add(slow.isFinished()));
        group.play();
        // play() twice while running: onAllComplete must still fire once, and only after slow
        // ended, which records true.
        group.play();
        Animation last = Animation.createMs(0f, 1f, 100);
        List<Boolean> sequenceDone = new ArrayList<>();
        AnimationSequence sequence = AnimationSequence.create().then(Animation.createMs(0f, 1f, 20))
                .then(Animation.createMs(0f, 1f, 20)).then(last)
                .onComplete(() -> sequenceDone.add(last.isFinished()));
        sequence.play();
        // Same for the sequence: one completion, after last has finished.
        sequence.play();
        animateUntil(() -> slow.isFinished() && last.isFinished());
        assertEquals(Arrays.asList(true), groupDone);
        assertEquals(Arrays.asList(true), sequenceDone);
        // played again once finished, each runs and completes once more
        group.play();
        sequence.play();
        animateUntil(() -> groupDone.size() == 2 && sequenceDone.size() == 2);
    }

    // ── The rules the screens rest on ────────────────────────────────────

    @Test
    public void childrenSitInsideTheirParentsAndClicksHitInScreenPixels() throws Exception {
        // box is at design (200,100), so grid's design origin is (220,120).
        ContainerComponent box = new ContainerComponent().originalPos(200, 100).originalSize(400, 400);
        GridLayout grid = new GridLayout(2, 2).originalPos(20, 20).originalSize(200, 100).spacing(10).padding(10);
        Rectangle last = new Rectangle();
        grid.add(new Rectangle(), new Rectangle(), new Rectangle(), last);
        box.add(grid);
        // (200 + 20) / 2 = 110: getX is in screen pixels and includes the parent's offset.
        assertEquals(110, grid.getX());
        // cells of 85x35 design units after the padding and the spacing
        assertEquals(grid.getX() + ScaleManager.scaleX(10 + 85 + 10), last.getX());
        // Rows work the same way: 10 + 35 + 10 = 55 design units down, so last is in row 1, column
        // 1.
        assertEquals(grid.getY() + ScaleManager.scaleY(10 + 35 + 10), last.getY());

        List<String> chosen = new ArrayList<>();
        RadioGroup radio = new RadioGroup().itemHeight(40).itemSpacing(10).add("A", "B", "C")
                .onSelect(chosen::add).originalPos(20, 200).originalSize(200, 150);
        box.add(radio);
        assertEquals(200, radio.getChildren().get(2).getY()); // (100 + 200 + 2 * 50) / 2
        // Row C spans pixels 200–220 and x 110–210, so (120,205) selects it.
        assertTrue(box.onMouseClicked(120, 205, 0));
        // y 222 falls between C's bottom at 220 and the next row slot at 225, so the click is not
        // handled.
        assertFalse(box.onMouseClicked(120, 222, 0)); // in the gap after the third row
        assertEquals(Arrays.asList("C"), chosen);
        assertEquals(2, radio.getSelectedIndex());
        // Its origin is design (700,120), pixel (350,60); (370,71) is expected to land on Y, the
        // second row, at the default row height.
        RadioGroup unsized = new RadioGroup().add("X", "Y").originalPos(500, 20); // rows 100 wide
        box.add(unsized);
        assertTrue(box.onMouseClicked(370, 71, 0));
        assertEquals("Y", unsized.getSelected());

        List<String> hits = new ArrayList<>();
        // under covers pixels 100–150 by 50–100 and over covers 125–175 by 75–125. (140,80) is
        // inside both, and only over, the one added later, gets the click.
        box.add(new Button("under").originalPos(0, 0).originalSize(100, 100).onClick(() -> hits.add("under")),
                new Button("over").originalPos(50, 50).originalSize(100, 100).onClick(() -> hits.add("over")));
        assertTrue(box.onMouseClicked(140, 80, 0));
        assertEquals(Arrays.asList("over"), hits);
    }

    @Test
    public void gridCellsFollowTheGridAndSkipManuallyPlacedChildren() {
        GridLayout grid = new GridLayout(2, 2).originalSize(200, 100).spacing(10).padding(10);
        Rectangle manual = new Rectangle(), auto = new Rectangle();
        // addAt places manual in column 1 of row 0, so add puts auto in the first free cell,
        // (0,0).
        grid.addAt(manual, 0, 1).add(auto);
        assertEquals(10, (int) auto.getOriginalX()); // the first free cell, left of the manual one
        assertEquals(10 + 85 + 10, (int) manual.getOriginalX());
        grid.spacing(20); // cells of 80x30 now
        // With spacing 20: (200 - 2*10 - 20) / 2 = 80 wide and (100 - 2*10 - 20) / 2 = 30 high.
        // Both children already placed are resized, so changing the spacing lays the grid out
        // again.
        assertEquals(80, (int) auto.getOriginalWidth());
        assertEquals(30, (int) manual.getOriginalHeight());
    }

    @Test
    public void tooltipWaitsItsDelayAndRestartsOnAnotherComponent() throws Exception {
        open(sc -> sc.add(
                new Button("A").originalPos(0, 200).originalSize(200, 60).tooltip("tip A").tooltipDelay(3),
                new Button("B").originalPos(400, 200).originalSize(200, 60).tooltip("tip B").tooltipDelay(3)));
        try {
            // A is at pixels 0–100 by 100–130, so (50,110) hovers it. B is at 200–300, so
            // (250,110) later hovers B.
            game.line("move 50 110");
            game.frame();
            game.line("tick 2");
            assertNull(at(game.frame(), "tip A"));
            game.line("tick 1");
            // The third tick reaches A's 3-tick delay.
            assertNotNull(at(game.frame(), "tip A"));
            game.line("move 250 110");
            game.frame();
            game.line("tick 2");
            // Two ticks on B show nothing: the delay restarts for the new component instead of
            // carrying A's count over.
            assertNull(at(game.frame(), "tip B"));
        } finally {
            game.mc.func_147108_a(null);
        }
    }

    @Test
    public void anItemTooltipAtTheRightEdgeStaysOnScreen() throws Exception {
        ItemStack apple = new ItemStack(Items.field_151034_e);
        // Design (1880,500) at size 32 is pixels 940–956 by 250–266, so (945,255) hovers it, 15
        // pixels from the right edge.
        open(sc -> sc.add(new ItemStackRenderer(1880, 500, 32, apple)));
        try {
            game.line("move 945 255");
            String name = apple.func_82833_r();
            int[] p = at(game.frame(), name);
            // The name's start plus its drawn width must not pass the 960-pixel screen width.
            assertTrue(p[0] + game.mc.field_71466_p.func_78256_a(name) <= 960);
        } finally {
            game.mc.func_147108_a(null);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void uiSoundsPlayAtTheirOwnVolumeTimesTheGlobalOne() throws Exception {
        // Reflection reads the host SoundHandler's list of played sounds and each record's volume
        // field.
        Field playedField = SoundHandler.class.getDeclaredField("played");
        Field volume = PositionedSoundRecord.class.getDeclaredField("volume");
        playedField.setAccessible(true);
        volume.setAccessible(true);
        List<ISound> played = (List<ISound>) playedField.get(game.mc.func_147118_V());
        SoundManager.setVolume(0.5f);
        try {
            SoundManager.playHover();
            // The hover sound's own volume 0.3 times the global 0.5 gives 0.15.
            assertEquals(0.3f * 0.5f, volume.getFloat(played.get(played.size() - 1)), 1e-6f);
        } finally {
            // The global volume is put back to 0.7 for the other tests.
            SoundManager.setVolume(0.7f);
        }
    }

    @Test
    public void clickingAnotherFieldTakesTheFocusAndTheKeysFollowIt() throws Exception {
        TextField a = new TextField();
        MultiLineField b = new MultiLineField();
        ContainerComponent page = new ContainerComponent().originalSize(1920, 1080);
        open(sc -> {
            page.add(a.originalPos(100, 100).originalSize(300, 50));
            // a is at pixels 50–200 by 50–75 inside the full-screen page, and b is at 50–200 by
            // 150–175, so (60,60) hits a and (60,160) hits b.
            sc.add(page, b.originalPos(100, 300).originalSize(300, 50));
        });
        try {
            game.click(60, 60, 0);
            game.type("x");
            game.click(60, 160, 0);
            game.type("y");
            game.click(60, 60, 0);
            game.type("z");
            // Keys go to whichever field was clicked last: x and z to a, y to b.
            assertEquals("xz", a.getText());
            assertEquals("y", b.getText());
            game.key(Keyboard.KEY_ESCAPE, (char) 0); // Escape first leaves the focused field
            assertFalse(a.isFocused());
            assertNotNull(game.mc.field_71462_r);
            game.click(60, 60, 0);
            page.visible(false); // a field on a hidden page takes no keys
            // Hiding the page leaves a with the focus, but w must not reach it.
            game.type("w");
            assertEquals("xz", a.getText());
            // No field takes keys now, so this Escape closes the screen.
            game.key(Keyboard.KEY_ESCAPE, (char) 0);
            assertNull(game.mc.field_71462_r);
        } finally {
            game.mc.func_147108_a(null);
        }
    }

    @Test
    public void cuttingTheWholeTextTellsTheListener() throws Exception {
        List<String> changes = new ArrayList<>();
        TextField field = new TextField("abc").onTextChanged(changes::add);
        open(sc -> sc.add(field.originalPos(100, 100).originalSize(300, 50)));
        try {
            game.click(60, 60, 0);
            Keyboard.queue(Keyboard.KEY_LCONTROL, (char) 0, true);
            // Ctrl is queued as held for this key press only; with no selection, Ctrl+X cuts the
            // whole text.
            game.key(Keyboard.KEY_X, (char) 24); // Ctrl+X with no selection
            Keyboard.queue(Keyboard.KEY_LCONTROL, (char) 0, false);
            // Drains the queued key events before the asserts.
            while (Keyboard.next()) { }
            assertEquals("", field.getText());
            // The listener receives the single change to "".
            assertEquals(Arrays.asList(""), changes);
        } finally {
            game.mc.func_147108_a(null);
        }
    }

    @Test
    public void multiLineEditsDropAnAnchorThatSelectedNothing() throws Exception {
        MultiLineField field = new MultiLineField();
        // The field is at pixels 50–200 by 150–250, so (60,160) focuses it.
        open(sc -> sc.add(field.originalPos(100, 300).originalSize(300, 200)));
        try {
            game.click(60, 160, 0);
            game.type("ab");
            Keyboard.queue(Keyboard.KEY_LSHIFT, (char) 0, true);
            game.key(Keyboard.KEY_RIGHT, (char) 0); // already at the end: nothing is selected
            Keyboard.queue(Keyboard.KEY_LSHIFT, (char) 0, false);
            // The empty Shift selection must not swallow the typed text, so cd is appended.
            game.type("cd");
            assertEquals("abcd", field.getText());
            game.key(Keyboard.KEY_RETURN, '\r');
            game.type("e");
            Keyboard.queue(Keyboard.KEY_LSHIFT, (char) 0, true);
            game.key(Keyboard.KEY_RIGHT, (char) 0);
            Keyboard.queue(Keyboard.KEY_LSHIFT, (char) 0, false);
            Keyboard.queue(Keyboard.KEY_LCONTROL, (char) 0, true);
            game.key(Keyboard.KEY_X, (char) 24); // no selection: the whole text is cut
            Keyboard.queue(Keyboard.KEY_LCONTROL, (char) 0, false);
            game.type("f");
            assertEquals("f", field.getText());
            // What was cut, the whole text with its newline, is now on the clipboard.
            assertEquals("abcd\ne", GuiScreen.func_146277_j());
        } finally {
            game.mc.func_147108_a(null);
        }
    }

    @Test
    public void wrappedMultiLineRowsTakeTheCursorRowByRow() throws Exception {
        // 17 characters fit on a row: the second line wraps after "cccc "
        MultiLineField field = new MultiLineField().wordWrap(true)
                .setText("zzzzzzzzzzzzzzzz\naaaa bbbb cccc dddddddddddddddd");
        open(sc -> sc.add(field.originalPos(100, 300).originalSize(300, 200)));
        try {
            // (179,158) is near the right of the first row, which places the cursor at the end of
            // the first line.
            game.click(179, 158, 0); // the end of the first line
            game.key(Keyboard.KEY_DOWN, (char) 0); // the end of the first row below, not the row after it
            game.type("1");
            // 1 lands right after "cccc", the end of the first wrapped row of line two.
            assertEquals("aaaa bbbb cccc1 dddddddddddddddd", field.getText().split("\n")[1]);
            game.key(Keyboard.KEY_DOWN, (char) 0);
            game.key(Keyboard.KEY_END, (char) 0);
            game.key(Keyboard.KEY_UP, (char) 0); // from the far right of the last row
            game.type("2");
            // From the far right of the last row, Up goes to the end of the row above, just after
            // the 1.
            assertEquals("aaaa bbbb cccc12 dddddddddddddddd", field.getText().split("\n")[1]);
            game.key(Keyboard.KEY_HOME, (char) 0);
            game.key(Keyboard.KEY_END, (char) 0); // the end of this row, not the start of the next
            game.type("3");
            assertEquals("aaaa bbbb cccc123 dddddddddddddddd", field.getText().split("\n")[1]);
        } finally {
            game.mc.func_147108_a(null);
        }
    }

    @Test
    public void scrollPanelClipsItsChildrenAndTheWheelScrollsThem() throws Exception {
        // The panel covers pixels 100–300 by 100–200. Rows sit every 30 pixels and are 20 high, so
        // row2 starts at pixel 160 and row5 at 250, below the clip. scrollSmoothing(1f) is set for
        // the wheel steps that follow.
        ScrollPanel panel = new ScrollPanel().originalPos(200, 200).originalSize(400, 200).scrollSmoothing(1f);
        for (int i = 0; i < 8; i++) {
            panel.add(new Label("row" + i).originalPos(10, i * 60).originalSize(300, 40));
        }
        open(sc -> sc.add(panel));
        try {
            List<String> f = game.frame();
            assertNotNull(at(f, "row2"));
            assertNull(at(f, "row5"));
            game.line("scroll 400 150 -120"); // outside the panel
            assertEquals(at(f, "row0")[1], at(game.frame(), "row0")[1]);
            // Four notches with the pointer inside the panel.
            for (int i = 0; i < 4; i++) game.line("scroll 150 150 -120");
            game.frame();
            // The second frame is the one whose rows are read, after the one drawn just before it.
            f = game.frame();
            assertNull(at(f, "row0"));
            assertNotNull(at(f, "row5"));
        } finally {
            game.mc.func_147108_a(null);
        }
    }

    @Test
    public void aScrolledListsSearchFieldIsNotARow() {
        List<String> clicked = new ArrayList<>();
        ScrollList list = new ScrollList(ScrollList.ScrollDirection.VERTICAL).originalSize(400, 200)
                .scrollSmoothing(1f).onItemClick(item -> clicked.add(item.getId())).enableSearch();
        for (int i = 0; i < 10; i++) {
            list.addItem(new ListItem(String.valueOf(i), "row" + i) {
                @Override public void render(int x, int y, int w, int h, int mouseX, int mouseY, float partial) { }
            });
        }
        assertTrue(list.onMouseScrolled(100, 50, -120)); // 20 pixels down: row 0 goes under the search field
        list.render(0, 0, 0);
        // y 8 lies on the search field over the scrolled row 0, so no row is clicked.
        list.onMouseClicked(100, 8, 0);
        assertEquals(Arrays.asList(), clicked);
        list.onMouseClicked(100, 30, 0);
        // Below the field, y 30 is expected to hit row 2.
        assertEquals(Arrays.asList("2"), clicked);
    }

    @Test
    public void sliderAndNumericFieldKeepTheirLimits() throws Exception {
        List<Float> values = new ArrayList<>();
        Slider slider = new Slider().originalPos(100, 100).originalSize(400, 40).range(0, 100).step(10)
                .value(50).onValueChange(values::add);
        NumericField num = new NumericField().range(-100, 100).allowDecimal(true);
        open(sc -> sc.add(slider, num.originalPos(100, 300).originalSize(300, 50)));
        try {
            game.drag(150, 60, 400, 60, 0); // released far past the right end
            // Released past the right end, the value is clamped to the maximum 100.
            assertEquals(100f, slider.getRealValue(), 0f);
            game.drag(150, 60, 126, 60, 0); // 76 of 200 pixels: snapped to 40
            // (126 - 50) / 200 * 100 = 38, which rounds to the step of 10 as 40; the listener's
            // last value matches.
            assertEquals(40f, slider.getRealValue(), 0f);
            assertEquals(40f, values.get(values.size() - 1), 0f);
            game.click(55, 160, 0);
            game.type("a-1.2.3");
            // The letter is dropped, and so is the second dot.
            assertEquals("-1.23", num.getText());
            num.setValue(500);
            // 500 is clamped to the maximum 100 and shown without a decimal part.
            assertEquals("100", num.getText());
        } finally {
            game.mc.func_147108_a(null);
        }
    }

    @Test
    public void tabsAndPagesSwitchTheirContent() throws Exception {
        List<Integer> changes = new ArrayList<>();
        TabView tabs = new TabView().originalPos(100, 100).originalSize(600, 300).tabHeight(60)
                .addTab("One", new Panel().add(new Label("first").originalPos(10, 10).originalSize(200, 40)))
                .addTab("Two", new Panel().add(new Label("second").originalPos(10, 10).originalSize(200, 40)))
                .onTabChange(changes::add);
        open(sc -> sc.add(tabs));
        try {
            List<String> f = game.frame();
            assertNotNull(at(f, "first"));
            assertNull(at(f, "second"));
            clickText(f, "Two");
            f = game.frame();
            assertNotNull(at(f, "second"));
            assertNull(at(f, "first"));
            // onTabChange runs once, with index 1.
            assertEquals(Arrays.asList(1), changes);
        } finally {
            game.mc.func_147108_a(null);
        }
        // A 1-tick transition; afterwards only p2 is a child, at full opacity.
        PageView pages = new PageView().originalSize(400, 300).transitionDuration(1);
        ContainerComponent p1 = new ContainerComponent(), p2 = new ContainerComponent();
        pages.setContent(p1);
        pages.switchTo(p2);
        animateUntil(() -> !pages.isTransitioning());
        assertSame(p2, pages.getCurrentContent());
        assertEquals(Arrays.asList(p2), pages.getChildren());
        assertEquals(1f, p2.getOpacity(), 0f);
    }

    @Test
    public void aModalOpenedAgainDuringItsCloseFadeStaysShown() throws Exception {
        Modal modal = Modal.wrapCustom("Title", 400, 300);
        modal.open();
        modal.close();
        // Reopened while the close fade is still running; once the fade would have ended, the
        // modal is still open and visible.
        modal.open();
        long end = System.currentTimeMillis() + 400; // past the 6-tick close fade
        animateUntil(() -> System.currentTimeMillis() > end);
        assertTrue(modal.isOpen());
        assertTrue(modal.isVisible());
    }

    @Test
    public void progressBarAndStarfieldTakeRepeatedAndLateSettings() throws Exception {
        ProgressBarEnhanced bar = new ProgressBarEnhanced(0, 0, 200, 20).value(1f).value(1f);
        // Setting the same target twice leaves the displayed value animating from 0, and it must
        // still reach 1.
        assertEquals(0f, bar.getDisplayValue(), 0f); // still animating from 0
        animateUntil(() -> bar.getDisplayValue() == 1f);
        Starfield stars = new Starfield().originalSize(100, 100);
        stars.render(0, 0, 0);
        // The star count is raised after the first frame built its stars, and this render must
        // complete without failing.
        stars.starCount(80).render(0, 0, 0); // more stars than the first frame made
    }

    @Test
    public void aChildMayRemoveItselfDuringTheTick() {
        ContainerComponent box = new ContainerComponent();
        // With a duration of 1, the text is expected to remove itself from box during update,
        // while the two rectangles stay.
        FloatingText.spawn(box, 0, 0, "+1").duration(1);
        box.add(new Rectangle(), new Rectangle());
        box.update();
        assertEquals(2, box.getChildren().size());
    }

    @Test
    public void aChildMayRemoveItselfWhenTheMouseIsReleased() {
        ContainerComponent box = new ContainerComponent();
        List<String> released = new ArrayList<>();
        box.add(new Rectangle() {
            @Override public void onMouseReleased(int mouseX, int mouseY, int state) { box.remove(this); }
        }, new Rectangle() {
            @Override public void onMouseReleased(int mouseX, int mouseY, int state) { released.add("sibling"); }
        });
        // The first child removes itself during dispatch, and its sibling still receives the
        // release.
        box.onMouseReleased(0, 0, 0);
        assertEquals(1, box.getChildren().size());
        assertEquals(Arrays.asList("sibling"), released);
    }

    @Test
    public void dropdownAndContextMenuChooseInOneClick() throws Exception {
        List<String> chosen = new ArrayList<>();
        Dropdown dd = new Dropdown(100, 100, 300, 50).addOption("Red", "r").addOption("Green", "g")
                .addOption("Blue", "b").maxVisibleItems(1).onChange(chosen::add);
        ContextMenu menu = new ContextMenu().add("Copy", () -> chosen.add("copy"));
        open(sc -> sc.add(dd,
                new Button("menu").originalPos(1000, 100).originalSize(200, 50).onClick(() -> menu.open(600, 200)),
                menu));
        try {
            game.click(60, 60, 0);
            assertTrue(dd.isOpen());
            Thread.sleep(350); // the list slides open over 6 ticks of wall time
            game.frame();
            game.line("scroll 60 90 -120"); // one notch down shows the next row
            clickText(game.frame(), "Green");
            assertEquals("g", dd.getSelected());
            clickText(game.frame(), "menu");
            clickText(game.frame(), "Copy");
            assertEquals(Arrays.asList("g", "copy"), chosen);
            // Choosing Copy runs its action and hides the menu, all in one click.
            assertFalse(menu.isVisible());
        } finally {
            game.mc.func_147108_a(null);
        }
    }
}
