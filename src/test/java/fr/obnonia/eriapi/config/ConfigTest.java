/*
 * Tests the @EriConfig layer in three areas. First, ConfigParser writes a class's static fields to
 * a .cfg file and reads edited lines back with clamping, pattern checks and declared defaults.
 * Second, login sends values to the client and the screen's Save sends them back, but only when
 * the sender is an operator. Third, ConfigGuiFactory builds a screen whose sliders, text fields,
 * toggles and colour picker write straight into the fields. Screen tests read a "frame" dump of
 * "x,y text" lines, look up drawn text with at, and click there. Every test that touches the
 * example config saves its file text first and calls restore in finally; restore writes the file
 * back, reloads the fields and closes any screen.
 */
package fr.obnonia.eriapi.config;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.ExampleHost;
import host.TestGame;
import org.junit.Test;

/** @EriConfig files, the login sync both ways, and the /ericonfigdemo screen. */
public class ConfigTest {

    private final ExampleHost game = TestGame.get();
    /**
     * The shared example config file, which ExampleConfig's fields are loaded from and saved to.
     */
    private final File exampleFile = TestGame.file("config/eriapi_example.cfg");

    /**
     * Each field here carries one rule that the parser must enforce. The last test edits one file
     * line per field and checks how each edit is read back.
     */
    @EriConfig(modid = "cfgtest")
    public static class RulesConfig {
        @Range(min = 1, max = 10) public static int count = 5;
        /**
         * With only a max set, a value below the default such as -7 is kept as it is.
         */
        @Range(max = 10) public static int offset = -5;
        @Category("misc") @Range(min = 0.5, max = 2) public static float speed = 1f;
        @Category("misc") @Range(min = 0, max = 1) public static double chance = 0.5;
        @Pattern("[a-z]+") public static String word = "abc";
        public static Mode mode = Mode.A;
        /**
         * A colour field is written as 0x-prefixed hex, and the file may also give it as
         * #AARRGGBB.
         */
        @ColorField public static int tint = 0xFF112233;
        /**
         * A list is written as a block with one entry per indented line. The test adds an entry by
         * inserting an extra "z" line after "y".
         */
        public static List<String> names = new ArrayList<>(asList("x", "y"));
        public static String[] tags = {"t1"};
        @Comment("On or off") public static boolean on = true;
        public enum Mode { A, B }
    }

    @Test
    public void exampleConfigFileIsWrittenAtPreInitAndAnEditIsReadBack() throws Exception {
        String saved = read(exampleFile);
        try {
            // The written file must group fields into categories, carry the comment text, write
            // the colour as hex and the enum by its constant name.
            assertTrue(saved.contains("gameplay {") && saved.contains("# Fall damage multiplier (0 = disabled)")
                    && saved.contains("S:hudColor=0xFF00DDFF") && saved.contains("S:defaultGameMode=SURVIVAL"));
            // Only the file changes here; reload must copy the edited value into the static field.
            write(exampleFile, saved.replace("I:maxHomes=3", "I:maxHomes=12"));
            ConfigParser.reload(ExampleConfig.class);
            assertEquals(12, ExampleConfig.maxHomes);
        } finally {
            restore(saved);
        }
    }

    @Test
    public void loginSendsTheConfigToTheClientAndTheScreensSaveSendsItBack() throws Exception {
        String saved = read(exampleFile);
        try {
            // Set in memory only. After relog, the file must still lack 123, which shows the
            // client applied the received values to its fields without saving them.
            ExampleConfig.regenRate = 123;
            String welcome = ExampleConfig.welcomeMessage;
            game.line("relog");
            // The client's fields now hold the values read from the login packet; its file is not written.
            assertNotSame(welcome, ExampleConfig.welcomeMessage);
            assertFalse(read(exampleFile).contains("I:regenRate=123"));

            game.line("/ericonfigdemo");
            List<String> f = game.line("frame");
            // The positions taken from this first frame are reused after typing, since editing a
            // field does not move the controls.
            int[] msg = at(f, "Welcome to the server!");
            game.line("click " + msg[0] + " " + msg[1]);
            // The click leaves the text cursor at the start of the field, so the typed text is put
            // in front: "Hi" plus the old message.
            game.line("type Hi");
            game.line("click " + at(f, "Save")[0] + " " + at(f, "Save")[1]);
            // Save closes the screen, and the server then writes the edited value into the file.
            assertEquals("screen: none", game.line("frame").get(0));
            assertEquals("HiWelcome to the server!", ExampleConfig.welcomeMessage);
            assertTrue(read(exampleFile).contains("S:welcomeMessage=HiWelcome to the server!"));
        } finally {
            restore(saved);
        }
    }

    @Test
    public void aConfigSentByAPlayerWhoIsNotAnOperatorIsNotTakenByTheServer() throws Exception {
        String saved = read(exampleFile);
        try {
            // With op level 0 the server must refuse the sent config, so the file keeps its old
            // regenRate. The level goes back to 4 in finally.
            game.player.setOpLevel(0);
            ExampleConfig.regenRate = 77;
            ConfigSyncHandler.sendToServer(ExampleConfig.class);
            assertFalse(read(exampleFile).contains("I:regenRate=77"));
        } finally {
            game.player.setOpLevel(4);
            restore(saved);
        }
    }

    /**
     * Boxed field types must get the same controls as their primitive types. Scale has no range,
     * so it gets a text field rather than a slider.
     */
    @EriConfig(modid = "cfgwrap")
    public static class WrapperConfig {
        @Range(min = 1, max = 10) public static Integer size = 4;
        @Range(min = 0, max = 2) public static Float rate = 0.5f;
        @Range(min = 0, max = 2) public static Double factor = 1.5;
        public static Boolean flag = true;
        public static Float scale = 3f;
    }

    @Test
    public void wrapperTypedFieldsGetTheirControlsAndEditsAreStored() throws Exception {
        File file = new File(Files.createTempDirectory("cfgwrap").toFile(), "cfgwrap.cfg");
        // Registering writes a file with the declared defaults into the temporary directory, which
        // is why it can be read and edited on the very next line.
        ConfigParser.register(WrapperConfig.class, file.getParentFile());
        write(file, read(file).replace("I:size=4", "I:size=6").replace("B:flag=true", "B:flag=false"));
        ConfigParser.reload(WrapperConfig.class);
        assertEquals(6, (int) WrapperConfig.size);
        assertEquals(false, WrapperConfig.flag);
        WrapperConfig.size = 4;
        WrapperConfig.flag = true;
        try {
            game.mc.func_147108_a(ConfigGuiFactory.createGui(WrapperConfig.class));
            List<String> f = game.line("frame");
            // The Integer field is drawn as "4.0", like the int slider on the demo screen. Each at
            // call fails the test if its text is missing.
            at(f, "4.0");
            at(f, "0.5");
            at(f, "1.5");
            int[] scale = at(f, "3.0");
            game.line("click " + scale[0] + " " + scale[1]);
            // The cursor sits at the start of the field, so typing 1 turns "3.0" into "13.0".
            game.line("type 1");
            assertEquals(13f, WrapperConfig.scale, 0f);
            int[] flag = at(f, "Flag");
            // The flag's toggle sits 260 pixels right of and 4 below its label; clicking it turns
            // true into false.
            game.line("click " + (flag[0] + 260) + " " + (flag[1] + 4));
            assertEquals(false, WrapperConfig.flag);
        } finally {
            // Only the screen is closed here, because this config lives in a temporary file rather
            // than the shared example file.
            game.mc.func_147108_a(null);
        }
    }

    @Test
    public void ericonfigdemoEditsFieldsThroughItsControlsThenResetAndCancel() throws Exception {
        String saved = read(exampleFile);
        try {
            game.line("/ericonfigdemo");
            List<String> f = game.line("frame");
            assertEquals("screen: " + ConfigGuiFactory.class.getName() + "$ConfigScreen", f.get(0));
            // The first row sits right under the tab bar, inside the panel.
            assertTrue(at(f, "Debug Mode")[1] - at(f, "General")[1] < 50);
            int[] homes = at(f, "3.0");
            // The int slider keeps the value it shows.
            game.line("click 371 " + (homes[1] + 6));
            assertTrue(game.line("frame").contains(homes[0] + "," + homes[1] + " " + ExampleConfig.maxHomes + ".0"));
            // A click 4 pixels left of the value label, on the same row, must leave maxHomes at
            // 50.
            game.line("click " + (homes[0] - 4) + " " + (homes[1] + 4));
            assertEquals(50, ExampleConfig.maxHomes);

            // Switching tabs keeps the tab bar where it was, so the tab positions from the first
            // frame still apply.
            game.line("click " + at(f, "Gameplay")[0] + " " + at(f, "Gameplay")[1]);
            int[] creative = at(game.line("frame"), "CREATIVE");
            game.line("click " + creative[0] + " " + creative[1]);
            assertEquals(ExampleConfig.GameMode.CREATIVE, ExampleConfig.defaultGameMode);

            // Reset puts every field back to its declared default (3 and SURVIVAL) and redraws the
            // slider at 3.0. Cancel then closes the screen; restore rewrites the file either way.
            game.line("click " + at(f, "Reset")[0] + " " + at(f, "Reset")[1]);
            assertEquals(3, ExampleConfig.maxHomes);
            assertEquals(ExampleConfig.GameMode.SURVIVAL, ExampleConfig.defaultGameMode);
            assertTrue(game.line("frame").contains(homes[0] + "," + homes[1] + " 3.0"));
            game.line("click " + at(f, "Cancel")[0] + " " + at(f, "Cancel")[1]);
            assertEquals("screen: none", game.line("frame").get(0));
        } finally {
            restore(saved);
        }
    }

    @Test
    public void colourPickerOpensOnTheFieldsColour() throws Exception {
        String saved = read(exampleFile);
        try {
            game.line("/ericonfigdemo");
            int[] display = at(game.line("frame"), "Display");
            game.line("click " + display[0] + " " + display[1]);
            List<String> f = game.line("frame");
            // The picker must draw the hex of the field's current colour, and the second hex value
            // must be drawn as well.
            int[] hex = at(f, "#00DDFF");
            at(f, "#1A1A2E");
            // The brightness slider sits just above the hex field: halving the brightness keeps the
            // hue of the field's colour.
            game.line("click " + (hex[0] + 300) + " " + (hex[1] - 17));
            // Shifts pick out the colour's bytes: bits 16 to 23 give red, 8 to 15 green and 0 to 7
            // blue, and the alpha byte is left out.
            float[] hsb = Color.RGBtoHSB((ExampleConfig.hudColor >> 16) & 0xFF, (ExampleConfig.hudColor >> 8) & 0xFF,
                    ExampleConfig.hudColor & 0xFF, null);
            float[] want = Color.RGBtoHSB(0x00, 0xDD, 0xFF, null);
            // The starting colour has a component of 0xFF, so its brightness is 1.0. After the
            // click, the hue must match within 0.01 and the brightness must fall below 0.9.
            assertEquals(want[0], hsb[0], 0.01f);
            assertTrue(hsb[2] < 0.9f);
        } finally {
            restore(saved);
        }
    }

    @Test
    public void fileValuesAreClampedCheckedAndReadBackWithTheirDeclaredDefaults() throws Exception {
        File dir = Files.createTempDirectory("cfgtest").toFile();
        ConfigParser.register(RulesConfig.class, dir);
        File file = new File(dir, "cfgtest.cfg");
        String text = read(file);

        // Each edit tests one rule. count 99 is clamped to 10, offset -7 stands (there is no min),
        // speed 0.1 is clamped to 0.5 and chance 7 to 1.0. ABC fails [a-z]+ and C is not a Mode,
        // so both fields keep abc and A. The #80FF0000 colour is read as 0x80FF0000, and the
        // inserted line adds z to the list.
        write(file, text.replace("I:count=5", "I:count=99").replace("I:offset=-5", "I:offset=-7")
                .replace("D:speed=1.0", "D:speed=0.1").replace("D:chance=0.5", "D:chance=7")
                .replace("S:word=abc", "S:word=ABC").replace("S:mode=A", "S:mode=C")
                .replace("S:tint=0xFF112233", "S:tint=#80FF0000").replace("        y\n", "        y\n        z\n")
                .replace("B:on=true", "B:on=false"));
        ConfigParser.reload(RulesConfig.class);
        assertEquals(asList(10, -7, 0.5f, 1.0, "abc", RulesConfig.Mode.A, 0x80FF0000, asList("x", "y", "z"), false),
                asList(RulesConfig.count, RulesConfig.offset, RulesConfig.speed, RulesConfig.chance, RulesConfig.word,
                        RulesConfig.mode, RulesConfig.tint, RulesConfig.names, RulesConfig.on));

        RulesConfig.word = "xyz";
        RulesConfig.mode = RulesConfig.Mode.B;
        RulesConfig.tags = new String[] {"a", "b"};
        RulesConfig.speed = 1.5f;
        // Saves the new values, then deletes the count line. Reloading then gives count its
        // declared 5, not the 10 it held, while the saved fields come back as written.
        ConfigParser.save(RulesConfig.class);
        write(file, read(file).replace("I:count=10", ""));
        ConfigParser.reload(RulesConfig.class);
        assertEquals(asList(5, "xyz", RulesConfig.Mode.B, 1.5f), asList(RulesConfig.count, RulesConfig.word, RulesConfig.mode, RulesConfig.speed));
        assertArrayEquals(new String[] {"a", "b"}, RulesConfig.tags);
        // FieldInfo keeps the declared default "abc" even after word was saved as xyz.
        for (ConfigParser.FieldInfo fi : ConfigParser.getFields(RulesConfig.class)) {
            if (fi.name.equals("word")) assertEquals("abc", fi.defaultValue);
        }
    }

    /** Puts the example config's file and fields back, and closes any screen. */
    private void restore(String saved) throws Exception {
        // Closes the screen before rewriting the file, so that the reload is the last thing to set
        // the fields.
        game.mc.func_147108_a(null);
        write(exampleFile, saved);
        ConfigParser.reload(ExampleConfig.class);
    }

    /** Where the frame drew this text ("x,y text"). */
    private static int[] at(List<String> frame, String text) {
        for (String line : frame) {
            // The text must be exactly everything after the first space, so "3.0" matches "120,45
            // 3.0" but not "120,45 13.0". The part before the space is split at the comma to give
            // {120, 45}.
            if (line.endsWith(" " + text) && line.indexOf(' ') == line.length() - text.length() - 1) {
                String[] xy = line.substring(0, line.indexOf(' ')).split(",");
                return new int[] {Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
            }
        }
        // Listing the whole frame in the error shows what was drawn instead.
        throw new AssertionError("'" + text + "' not drawn in " + frame);
    }

    private static String read(File f) throws Exception {
        // Files are read and written as UTF-8 on both sides, so a text edited here round-trips
        // unchanged.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
