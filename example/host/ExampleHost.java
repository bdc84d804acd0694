/*
 * Runs the mod inside a client, an integrated server and one operator player, and drives them from
 * typed lines. The constructor scans MOD_PACKAGE for classes, loads the @Mod classes and fires
 * their lifecycle events, then starts the server and logs the player in. fire only reaches mods
 * already in the mods list, so this order is needed. relog, respawn and changeDimension replace or
 * move the server player and rebuild the client entity, while tick, frame, key and mouse stand for
 * the game loop. line parses one command word, dispatches it to those methods and appends the chat
 * received since the previous call, which seenMessages tracks.
 */
package host;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * The example host: it does what FML and the game loop do for the mod, on the stand-in game in
 * stubs/, and no more. It makes the game (client and integrated server, one operator player),
 * loads the mod like FML, then answers typed lines (see README.md).
 */
public class ExampleHost {

    /**
     * Package scanned for mod classes; the class-path root is found from its main class in
     * findModClasses.
     */
    private static final String MOD_PACKAGE = "fr.obnonia.eriapi";
    /**
     * Display pixels per GUI unit, used by mouse to turn GUI coordinates into raw mouse positions.
     */
    private static final int GUI_SCALE = 2;

    public final File runDir;
    public final Minecraft mc;
    public final MinecraftServer server;
    /**
     * Not final: relog and respawn replace it with a new entity, so read it again after those
     * calls instead of keeping an earlier reference.
     */
    public EntityPlayerMP player;
    public final List<Class<?>> modClasses;
    private final List<Object> mods = new ArrayList<>();
    /**
     * Last GUI position given to mouse; frame draws the open screen with it, so hover state
     * follows the latest move.
     */
    private int mouseX;
    private int mouseY;

    /** Makes the game in {@code runDir} and loads the mod, as the game's start does. */
    public ExampleHost(File runDir) throws Exception {
        this.runDir = runDir;
        runDir.mkdirs();
        // Runs before any game object exists; the scan loads classes without initializing them.
        modClasses = findModClasses();

        mc = new Minecraft(runDir);
        // Mods are loaded between making the client and making the server, so the server-starting
        // event below reaches every loaded mod.
        loadMods();

        server = new MinecraftServer(new File(runDir, "saves/world"));
        FMLCommonHandler.instance().handleServerAboutToStart(server);
        fire(new FMLServerStartingEvent(server));
        // nameUUIDFromBytes gives the same UUID for "Player" on every run, so every run and every
        // relog use the same identity.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player");
        player = new EntityPlayerMP(server, server.field_71305_c[0], profile);
        // Every entity made for this player is given level 4 again, as relog and respawn do.
        player.setOpLevel(4);
        login(player);
    }

    // ── FML's part ────────────────────────────────────────────────────────

    private List<Class<?>> findModClasses() throws Exception {
        // The main class is loaded with initialize false, and its code source location becomes the
        // root; Files.walk and relativize below treat that root as a directory.
        Path root = Paths.get(Class.forName(MOD_PACKAGE + ".EriAPI", false, getClass().getClassLoader())
                .getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root.resolve(MOD_PACKAGE.replace('.', '/')))) {
            // Sorted, so classes load, and later register, in a fixed order from run to run.
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).sorted().collect(Collectors.toList())) {
                // Path relative to root with separators turned to dots: a/b/C.class becomes
                // a.b.C.class, and the substring then drops the six characters of ".class". Nested
                // classes keep their $ names, which Class.forName accepts.
                String name = root.relativize(p).toString().replace(File.separatorChar, '.');
                try {
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, getClass().getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // A class that fails to load is reported and left out, so one bad class does
                    // not stop the scan.
                    System.err.println("skipped " + name + ": " + e);
                }
            }
        }
        return classes;
    }

    private void loadMods() throws Exception {
        // Capabilities are injected from all scanned classes before any mod instance or lifecycle
        // event exists.
        CapabilityManager.INSTANCE.injectCapabilities(modClasses);
        for (Class<?> c : modClasses) {
            if (c.isAnnotationPresent(Mod.class)) {
                Object mod = c.newInstance();
                mods.add(mod);
                for (Field f : c.getDeclaredFields()) {
                    // Fields are set with a null target, so @Mod.Instance and @SidedProxy fields
                    // are written as static ones.
                    if (f.isAnnotationPresent(Mod.Instance.class)) f.set(null, mod);
                    SidedProxy sp = f.getAnnotation(SidedProxy.class);
                    // Always the clientSide class, since this host is a client.
                    if (sp != null) f.set(null, Class.forName(sp.clientSide()).newInstance());
                }
            }
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Only subscribers whose sides include CLIENT are registered; the class itself is
            // registered, so its static handlers receive events.
            if (sub != null && Arrays.asList(sub.value()).contains(Side.CLIENT)) {
                MinecraftForge.EVENT_BUS.register(c);
            }
        }
        File configDir = new File(runDir, "config");
        configDir.mkdirs();
        // Lifecycle order: preInit with the config directory, registry events, model registration,
        // init, then postInit, so each handler runs after the earlier steps.
        fire(new FMLPreInitializationEvent(configDir));
        fireRegistryEvents();
        MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
        fire(new FMLInitializationEvent());
        fire(new FMLPostInitializationEvent());
    }

    /** The registry events, blocks then items, as Forge fires them after preInit. */
    private void fireRegistryEvents() {
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(new ResourceLocation("minecraft:blocks"), ForgeRegistries.BLOCKS));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(new ResourceLocation("minecraft:items"), ForgeRegistries.ITEMS));
    }

    /** Calls each loaded mod's {@code @Mod.EventHandler} method for this lifecycle event. */
    private void fire(Object event) throws Exception {
        for (Object mod : mods) {
            for (Method m : mod.getClass().getDeclaredMethods()) {
                // Only methods declared on the mod class itself are checked. A handler whose
                // single parameter is a supertype of the event is also called, and an exception
                // from a handler arrives wrapped in InvocationTargetException.
                if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterCount() == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                    m.invoke(mod, event);
                }
            }
        }
    }

    // ── The player's life ─────────────────────────────────────────────────

    /** The client joins: its world and its own player entity, made after the mods are loaded. */
    private void joinClient(EntityPlayerMP p) {
        // A new client World and client entity each time, so client-side data from before a relog
        // or respawn is not carried over and must reach the new entity again.
        mc.field_71441_e = new World(true);
        mc.field_71439_g = new EntityPlayerSP(mc.field_71441_e, p.func_146103_bH());
    }

    /** The player joins: its saved data is read, as the game does at login, before the login event. */
    private void login(EntityPlayerMP p) {
        // The client entity exists before the server reads data and fires the login event.
        joinClient(p);
        server.func_184103_al().func_72380_a(p);
        server.func_184103_al().addPlayer(p);
        FMLCommonHandler.instance().firePlayerLoggedIn(p);
    }

    /** Logs the player out and in again: its saved file, with its capabilities, is read into a new entity. */
    public void relog() {
        // The logged-out event fires first, while the old entity is still listed.
        FMLCommonHandler.instance().firePlayerLoggedOut(player);
        server.func_184103_al().func_72391_b(player);
        server.func_184103_al().removePlayer(player);
        // Same profile, so the new entity is the same player.
        EntityPlayerMP fresh = new EntityPlayerMP(server, server.field_71305_c[0], player.func_146103_bH());
        fresh.setOpLevel(4);
        // player is switched before login, so anything reading it during the login events gets the
        // new entity.
        player = fresh;
        login(fresh);
    }

    /** The player dies and respawns: a new entity, Forge's Clone event, then the respawn event. */
    public void respawn() {
        EntityPlayerMP old = player;
        // Unlike relog, nothing is written or read here: the old entity is only removed, and the
        // Clone event with wasDeath true is where the new one can take data from it.
        server.func_184103_al().removePlayer(old);
        EntityPlayerMP fresh = new EntityPlayerMP(server, server.field_71305_c[0], old.func_146103_bH());
        fresh.setOpLevel(4);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        server.func_184103_al().addPlayer(fresh);
        player = fresh;
        joinClient(fresh);
        // false means not returning from the End, in the terms of Forge's respawn event.
        FMLCommonHandler.instance().firePlayerRespawnEvent(fresh, false);
    }

    public void changeDimension(int to) {
        // Only the dimension field changes; the entity is neither moved nor replaced, and the
        // event carries the old and new values.
        int from = player.field_71093_bK;
        player.field_71093_bK = to;
        FMLCommonHandler.instance().firePlayerChangedDimensionEvent(player, from, to);
    }

    // ── The game loop's part ──────────────────────────────────────────────

    public void tick() {
        // Client tick, with the open screen's update between its pre and post events, then the
        // server tick over each listed player.
        FMLCommonHandler.instance().onPreClientTick();
        if (mc.field_71462_r != null) mc.field_71462_r.func_73876_c();
        FMLCommonHandler.instance().onPostClientTick();
        FMLCommonHandler.instance().onPreServerTick();
        for (EntityPlayerMP p : server.func_184103_al().func_181057_v()) p.func_70071_h_();
        FMLCommonHandler.instance().onPostServerTick();
    }

    /** One frame: the HUD events (unless F1 hides it), then the open screen. Returns the text drawn. */
    public List<String> frame() {
        // Discards text drawn since the last frame, so the result holds only this frame's text.
        mc.field_71466_p.takeDrawn();
        // HUD events are skipped only when field_74319_N, toggled by F1 in keyEvent, is set and no
        // screen is open.
        if (!mc.field_71474_y.field_74319_N || mc.field_71462_r != null) {
            ScaledResolution res = new ScaledResolution(mc);
            // ALL wraps the rest: its Pre first, then a Pre and a Post for each other element
            // type, then its Post; partial ticks are 0.
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(0f, res, RenderGameOverlayEvent.ElementType.ALL));
            for (RenderGameOverlayEvent.ElementType type : RenderGameOverlayEvent.ElementType.values()) {
                if (type == RenderGameOverlayEvent.ElementType.ALL) continue;
                MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(0f, res, type));
                MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(0f, res, type));
            }
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(0f, res, RenderGameOverlayEvent.ElementType.ALL));
        }
        if (mc.field_71462_r != null) mc.field_71462_r.func_73863_a(mouseX, mouseY, 0f);
        return mc.field_71466_p.takeDrawn();
    }

    /** A key pressed and released, as the game's keyboard loop hands it on. */
    public void key(int code, char ch) throws IOException {
        keyEvent(code, ch, true);
        keyEvent(code, ch, false);
    }

    private void keyEvent(int code, char ch, boolean down) throws IOException {
        // One event is queued and the queue is drained, so a handler reading Keyboard sees exactly
        // this event.
        Keyboard.queue(code, ch, down);
        while (Keyboard.next()) {
            if (mc.field_71462_r != null) {
                mc.field_71462_r.func_146282_l();
            } else if (down && code == Keyboard.KEY_F1) {
                mc.field_71474_y.field_74319_N = !mc.field_71474_y.field_74319_N;
            }
            // Posted for each event, press and release alike, whether or not a screen is open.
            MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
        }
    }

    public void type(String text) throws IOException {
        // Each character is sent with KEY_NONE, so only its char reaches the screen, as one press
        // and one release per character.
        for (char c : text.toCharArray()) key(Keyboard.KEY_NONE, c);
    }

    /** The mouse at GUI coordinates (x, y): button -1 is a move, else a press or a release. */
    public void mouse(int x, int y, int button, boolean down, int wheel) throws IOException {
        // The game draws frames all the time: the screen is laid out as the player sees it.
        if (mc.field_71462_r != null) frame();
        mouseX = x;
        mouseY = y;
        // GUI to display pixels, with y flipped because the raw mouse origin is at the bottom:
        // with field_71440_d at 480 and y = 10, py = 480 - 20 - 1 = 459.
        int px = x * GUI_SCALE;
        int py = mc.field_71440_d - y * GUI_SCALE - 1;
        Mouse.queue(button, down, px, py, wheel);
        // With a screen open the screen reads the queued event itself; otherwise the queue is
        // drained so old events are not left for the next screen.
        if (mc.field_71462_r != null) {
            mc.field_71462_r.func_146269_k();
        } else {
            while (Mouse.next()) { /* in game, clicks reach no screen */ }
        }
    }

    public void click(int x, int y, int button) throws IOException {
        mouse(x, y, button, true, 0);
        mouse(x, y, button, false, 0);
    }

    public void drag(int x1, int y1, int x2, int y2, int button) throws IOException {
        mouse(x1, y1, button, true, 0);
        // Four moves at equal steps with integer division: from x 0 to 10 they land at 2, 5, 7 and
        // 10, the last at the end point before the release.
        int steps = 4;
        for (int i = 1; i <= steps; i++) {
            mouse(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, -1, false, 0);
        }
        mouse(x2, y2, button, false, 0);
    }

    /** A line typed in chat: the player's command runs on the server. */
    public void command(String line) {
        // A leading slash is removed once before the command manager runs the rest for the player.
        server.func_71187_D().func_71556_a(player, line.startsWith("/") ? line.substring(1) : line);
    }

    public List<String> tab(String line) {
        // Same slash handling; null is passed as the target position.
        return server.func_71187_D().func_180524_a(player, line.startsWith("/") ? line.substring(1) : line, null);
    }

    // ── Typed lines ───────────────────────────────────────────────────────

    private int seenMessages;

    /** Runs one typed line and returns what the game shows for it. */
    public List<String> line(String line) {
        List<String> out = new ArrayList<>();
        // Split on runs of whitespace after trimming, so w[0] is the command word; a line of only
        // spaces gives w[0] = "" and reaches the error branch.
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "key": key(Integer.parseInt(w[1]), (char) 0); break;
                // Everything after the word: the trimmed line minus its first four letters,
                // trimmed again, so inner spaces are kept.
                case "type": type(line.trim().substring(4).trim()); break;
                case "click": click(num(w, 1), num(w, 2), w.length > 3 ? num(w, 3) : 0); break;
                case "drag": drag(num(w, 1), num(w, 2), num(w, 3), num(w, 4), w.length > 5 ? num(w, 5) : 0); break;
                case "move": mouse(num(w, 1), num(w, 2), -1, false, 0); break;
                case "scroll": mouse(num(w, 1), num(w, 2), -1, false, num(w, 3)); break;
                // Count defaults to 1; zero or a negative count runs no tick.
                case "tick": for (int i = w.length > 1 ? num(w, 1) : 1; i > 0; i--) tick(); break;
                case "frame":
                    List<String> drawn = frame();
                    out.add("screen: " + (mc.field_71462_r == null ? "none" : mc.field_71462_r.getClass().getName()));
                    out.addAll(drawn);
                    break;
                // Strips the word tab and its spaces; the completions are joined by spaces on one
                // output line.
                case "tab": out.add(String.join(" ", tab(line.replaceFirst("^\\s*tab\\s+", "")))); break;
                case "relog": relog(); break;
                case "respawn": respawn(); break;
                case "dimension": changeDimension(num(w, 1)); break;
                default:
                    if (w[0].startsWith("/")) command(line.trim());
                    else out.add("error: unknown line '" + line.trim() + "'");
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // Missing words or non-numeric arguments end here; whatever the line had already done
            // is kept.
            out.add("error: bad arguments for '" + w[0] + "'");
        } catch (IOException e) {
            out.add("error: " + e);
        }
        // Chat is appended after every line, errors included.
        out.addAll(newChat());
        return out;
    }

    private static int num(String[] w, int i) {
        return Integer.parseInt(w[i]);
    }

    /** The chat lines the player received since the last call, red ones marked. */
    public List<String> newChat() {
        List<String> out = new ArrayList<>();
        List<ITextComponent> msgs = player.receivedMessages;
        // The count restarts when the list is shorter than what was seen, as when player now
        // refers to a new entity.
        if (seenMessages > msgs.size()) seenMessages = 0;
        for (ITextComponent msg : msgs.subList(seenMessages, msgs.size())) {
            String formatted = msg.func_150254_d();
            // A message whose formatted text starts with §c is marked, then every § with the
            // character after it is removed: "§aGo §r" becomes "Go ".
            out.add((formatted.startsWith("\u00a7c") ? "[red] " : "") + formatted.replaceAll("\u00a7.", ""));
        }
        seenMessages = msgs.size();
        return out;
    }

    public static void main(String[] args) throws Exception {
        // Run directory from the first argument, else "run".
        ExampleHost host = new ExampleHost(new File(args.length > 0 ? args[0] : "run"));
        System.out.println("EriAPI example host ready; type /eridemo help, key 27, frame, ...");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Reads until end of input; only then does the save below run.
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) continue;
            for (String out : host.line(line)) System.out.println(out);
        }
        // Quitting saves the world and the players, as the game does.
        host.server.func_184103_al().func_72389_g();
        host.server.func_71267_a(false);
    }
}
