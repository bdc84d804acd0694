/*
 * Exercises DataManager and DataSerializer as a calling mod would, inside the example host.
 * Annotated player-scope and world-scope classes are registered once before any test. Each test
 * then writes fields and drives a relog, respawn, End return or world reload, and checks which
 * values come back. Player tests rely on game.relog() to save and reload the server player, so a
 * value survives a relog only through the data store. World tests set a field, call saveWorld,
 * flush the world's storage, then open a new World over the same directory. The last two tests use
 * plain classes with no @EriData to check serializer round trips by field type and the sync-only
 * subset.
 */
package fr.obnonia.eriapi.data;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import host.ExampleHost;
import host.TestGame;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/** Player and world data classes registered by a calling mod, through the example host. */
public class DataTest {

    @EriData(modId = "datatest")
    public static class DataStats {
        @Sync public int level;
        public String note;
    }

    /**
     * With persistOnDeath = false, the first test expects combo back at 0 after a respawn. It
     * still survives a relog, and a Clone that is not a death.
     */
    @EriData(modId = "datatest", persistOnDeath = false)
    public static class DataCombo {
        public int combo;
    }

    /**
     * DataTown and DataRoads share a mod id and the world scope, and the shared-file test expects
     * each to keep its own section. Saving one must leave the other's values as they were.
     */
    @EriData(modId = "datatest", scope = DataScope.WORLD)
    public static class DataTown {
        public int people;
    }

    @EriData(modId = "datatest", scope = DataScope.WORLD)
    public static class DataRoads {
        public int roads;
    }

    /** Not registered: only read when a mod asks for it. */
    @EriData(modId = "datatest")
    public static class DataLater {
        public int seen;
    }

    public enum Color { RED, BLUE }

    /**
     * Covers each field kind the round trip checks: seven primitives, a boxed Integer, String,
     * enum, List and Map. skipped is transient and must come back at its default 0. synced is the
     * one field a sync-only serialize writes.
     */
    public static class AllTypes {
        int i; float f; double d; boolean b; long l; short s; byte by; Integer boxed;
        String str; Color color; List<String> list; Map<String, String> map;
        transient int skipped;
        @Sync int synced;
    }

    /**
     * Element types here are known only from the generic signatures. The test compares the copies
     * with equals, which holds only when Integers, enum constants and the Double values come back
     * as those types.
     */
    public static class Typed {
        List<Integer> nums; List<Color> colors; TreeMap<Color, Double> weights;
    }

    private final ExampleHost game = TestGame.get();

    @BeforeClass
    public static void register() {
        // TestGame.get() runs before DataManager.init so the host exists first. Registration runs
        // once for the class, not before each test.
        TestGame.get();
        DataManager.init();
        // DataLater is absent from this list; a later test reads it without registration.
        for (Class<?> c : new Class<?>[] {DataStats.class, DataCombo.class, DataTown.class, DataRoads.class}) {
            DataManager.register(c);
        }
    }

    @Test
    public void playerDataLoadedAtLoginSentOnSaveAndKeptOnDeath() {
        // A fresh login first; get returns the live objects, so the field writes below need no
        // setter.
        game.relog();
        DataStats stats = DataManager.get(game.player, DataStats.class);
        stats.level = 5;
        stats.note = "n";
        DataManager.get(game.player, DataCombo.class).combo = 3;
        // Saving DataStats is what reaches the client copy, and only the @Sync field crosses, so
        // the client's note stays null.
        DataManager.save(game.player, DataStats.class);
        DataStats client = DataManager.get(game.mc.field_71439_g, DataStats.class);
        assertEquals(5, client.level);
        assertNull(client.note);

        // combo was never passed to save, yet it comes back after this relog, so saving the player
        // on relog covers every class read this session.
        game.relog();
        assertEquals("n", DataManager.get(game.player, DataStats.class).note);
        assertEquals(3, DataManager.get(game.player, DataCombo.class).combo);
        assertEquals(5, DataManager.get(game.mc.field_71439_g, DataStats.class).level);

        // After a respawn, note survives under the default persistOnDeath. combo is reset to 0
        // because its class sets persistOnDeath = false. The client's level is unchanged.
        game.respawn();
        assertEquals("n", DataManager.get(game.player, DataStats.class).note);
        assertEquals(0, DataManager.get(game.player, DataCombo.class).combo);
        assertEquals(5, DataManager.get(game.mc.field_71439_g, DataStats.class).level);
    }

    @Test
    public void returningFromTheEndKeepsEveryPlayerDataClass() {
        game.relog();
        DataManager.get(game.player, DataCombo.class).combo = 4;
        // Leaving the End, the game makes a new player entity and fires Clone without a death.
        EntityPlayerMP back = new EntityPlayerMP(game.server, game.server.field_71305_c[0], game.player.func_146103_bH());
        // The false flag marks the Clone as not a death, so even the persistOnDeath = false class
        // is copied: combo 4 reaches the new entity.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(back, game.player, false));
        assertEquals(4, DataManager.get(back, DataCombo.class).combo);
    }

    @Test
    public void playerDataOfAClassNotReadThisSessionIsKeptWhenThePlayerIsSaved() {
        // seen is set in the first session, then the player is saved twice. The session between
        // the two relogs never reads DataLater, so its stored section has to be carried over
        // unchanged for 2 to come back.
        game.relog();
        DataManager.get(game.player, DataLater.class).seen = 2;
        game.relog();
        game.relog();
        assertEquals(2, DataManager.get(game.player, DataLater.class).seen);
    }

    @Test
    public void worldDataKeptWhenTheWorldIsSavedAndLoadedAgain() {
        World world = game.server.field_71305_c[0];
        DataManager.getWorld(world, DataTown.class).people = 12;
        DataManager.saveWorld(world, DataTown.class);
        // The server save runs after saveWorld. The World built over func_71238_n() then has to
        // read people = 12 from storage, since it is a new object.
        game.server.func_71267_a(false);
        World reloaded = new World(false, game.server.func_71238_n());
        assertEquals(12, DataManager.getWorld(reloaded, DataTown.class).people);
    }

    @Test
    public void sharedWorldFileKeepsTheSectionsOfClassesNotLoadedThisSession() throws Exception {
        // A private temp directory, so the three worlds below share one data file that no other
        // test touches.
        File dir = Files.createTempDirectory("eriapi-world").toFile();
        World first = new World(false, dir);
        DataManager.getWorld(first, DataTown.class).people = 1;
        DataManager.getWorld(first, DataRoads.class).roads = 2;
        DataManager.saveWorld(first, DataTown.class);
        // Only DataTown went through saveWorld, but the third world later reads roads = 2. This
        // flush of the world's storage therefore also writes the loaded DataRoads section.
        first.func_175693_T().func_75744_a();

        // This session loads only DataTown, so saving it must keep the DataRoads section written
        // by the first world.
        World second = new World(false, dir);
        DataManager.getWorld(second, DataTown.class).people = 3;
        DataManager.saveWorld(second, DataTown.class);
        second.func_175693_T().func_75744_a();

        World third = new World(false, dir);
        // roads comes from the first session and people from the second: 2 and 3.
        assertEquals(2, DataManager.getWorld(third, DataRoads.class).roads);
        assertEquals(3, DataManager.getWorld(third, DataTown.class).people);
    }

    @Test
    public void serializerWritesAndReadsBackEveryFieldTypeAndSyncOnlyTheSyncFields() {
        AllTypes a = new AllTypes();
        // Each field gets a distinct non-default value. l = 1L << 40 = 1099511627776 needs more
        // than 32 bits, so it only comes back if stored as a long.
        a.i = 1; a.f = 2.5f; a.d = 3.25; a.b = true; a.l = 1L << 40; a.s = 7; a.by = 8; a.boxed = 9;
        a.str = "x"; a.color = Color.BLUE; a.list = asList("p", "q"); a.map = Collections.singletonMap("k", "v");
        a.skipped = 10; a.synced = 11;
        AllTypes b = new AllTypes();
        // Round trip into a fresh object with sync false. skipped comes back 0 because it is
        // transient, and synced comes back 11 because no sync filter applies.
        DataSerializer.deserialize(b, DataSerializer.serialize(a, false));
        // The casts (short) 7 and (byte) 8 make asList box to Short and Byte; equals compares
        // boxed types, so plain int literals would not match b.s and b.by.
        assertEquals(asList(1, 2.5f, 3.25, true, 1L << 40, (short) 7, (byte) 8, 9, "x", Color.BLUE, asList("p", "q"), a.map, 0, 11),
                asList(b.i, b.f, b.d, b.b, b.l, b.s, b.by, b.boxed, b.str, b.color, b.list, b.map, b.skipped, b.synced));

        NBTTagCompound synced = DataSerializer.serialize(a, true);
        // With sync true only the @Sync field is written, so the key set is exactly {synced}.
        assertEquals(Collections.singleton("synced"), synced.func_150296_c());

        NBTTagCompound unknown = new NBTTagCompound();
        // GREEN is not a Color constant: deserialize keeps BLUE without failing. Fields missing
        // from the compound, such as b, keep their current values.
        unknown.func_74778_a("color", "GREEN");
        DataSerializer.deserialize(b, unknown);
        assertEquals(Color.BLUE, b.color);
        assertTrue(b.b);
        // A null String field writes no key at all.
        assertFalse(DataSerializer.serialize(new AllTypes(), false).func_74764_b("str"));
    }

    @Test
    public void listsAndMapsOfNumbersAndEnumsComeBackWithTheirTypes() {
        Typed a = new Typed();
        a.nums = asList(1, 2); a.colors = asList(Color.RED); a.weights = new TreeMap<>(Collections.singletonMap(Color.BLUE, 0.5));
        Typed b = new Typed();
        DataSerializer.deserialize(b, DataSerializer.serialize(a, false));
        assertEquals(asList(a.nums, a.colors, a.weights), asList(b.nums, b.colors, b.weights));
    }
}
