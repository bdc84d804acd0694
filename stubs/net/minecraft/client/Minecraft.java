// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;

import java.io.File;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.world.World;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The game client. The host makes the one instance; its display is 1920x1080 at GUI scale 2. */
public class Minecraft {
    private static final Logger LOGGER = LogManager.getLogger();
    private static Minecraft instance;

    public final File field_71412_D; // mcDataDir
    public int field_71443_c = 1920; // displayWidth
    public int field_71440_d = 1080; // displayHeight
    public final GameSettings field_71474_y = new GameSettings(); // gameSettings
    public final FontRenderer field_71466_p = new FontRenderer(); // fontRenderer
    public EntityPlayerSP field_71439_g; // player
    public World field_71441_e; // world (the client's, isRemote)
    public GuiScreen field_71462_r; // currentScreen

    private final TextureManager textureManager = new TextureManager();
    private final SoundHandler soundHandler = new SoundHandler();
    private final RenderItem renderItem = new RenderItem();
    private final SkinManager skinManager = new SkinManager();
    private final NetHandlerPlayClient connection = new NetHandlerPlayClient(this);
    // offline: the session server is out of reach, so profiles come back as they were given
    private final MinecraftSessionService sessionService = new MinecraftSessionService() {
        @Override
        public GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure) {
            return profile;
        }
    };

    public Minecraft(File gameDir) {
        this.field_71412_D = gameDir;
        instance = this;
    }

    public static Minecraft func_71410_x() { return instance; } // getMinecraft

    /** Closes the open screen (onGuiClosed), then sizes and initialises the new one; null shows the game. */
    public void func_147108_a(GuiScreen screen) { // displayGuiScreen
        // Unlike the game, this posts no Forge GuiOpenEvent. Null always just clears the screen,
        // where the game shows the main menu when no world is loaded.
        if (field_71462_r != null) field_71462_r.func_146281_b();
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution res = new ScaledResolution(this);
            screen.func_146280_a(this, res.func_78326_a(), res.func_78328_b());
        }
    }

    /** Runs the task at once (one thread here); a failure is logged and held by the future. */
    public ListenableFuture<Object> func_152344_a(Runnable task) { // addScheduledTask
        try {
            // Always runs on the calling thread, where the game queues tasks that come from other
            // threads.
            task.run();
            return Futures.immediateFuture(null);
        } catch (Throwable t) {
            LOGGER.fatal("Error executing task", t);
            return Futures.immediateFailedFuture(t);
        }
    }

    /** The connection while a player is in the game, else null. */
    public NetHandlerPlayClient func_147114_u() { return field_71439_g == null ? null : connection; } // getConnection

    public TextureManager func_110434_K() { return textureManager; } // getTextureManager

    public SoundHandler func_147118_V() { return soundHandler; } // getSoundHandler

    public RenderItem func_175599_af() { return renderItem; } // getRenderItem

    public SkinManager func_152342_ad() { return skinManager; } // getSkinManager

    public MinecraftSessionService func_152347_ac() { return sessionService; } // getSessionService
}
