// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.server;

import java.io.File;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandManager;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;

/** The game's server: worlds for dimensions 0, -1 and 1 (sharing the overworld's saved data),
 *  the player list and the command manager. It is also the console command sender, whose
 *  messages are logged. Tasks run at once (one thread here). */
public class MinecraftServer implements ICommandSender {
    private static final Logger LOGGER = LogManager.getLogger();

    public WorldServer[] field_71305_c; // worlds

    private final File dataDir;
    private final PlayerList playerList;
    private final CommandHandler commandManager;

    /** dataDir: the world's save folder (null: nothing is written to disk). */
    public MinecraftServer(@Nullable File dataDir) {
        this.dataDir = dataDir;
        WorldServer overworld = new WorldServer(this, 0, dataDir);
        this.field_71305_c = new WorldServer[] {
                overworld,
                new WorldServer(this, -1, dimensionDir(-1), overworld.func_175693_T()),
                new WorldServer(this, 1, dimensionDir(1), overworld.func_175693_T()) };
        this.playerList = new PlayerList(this);
        this.commandManager = new CommandHandler(this);
    }

    private File dimensionDir(int dim) {
        return dataDir == null ? null : new File(dataDir, "DIM" + dim);
    }

    @Nullable
    public File func_71238_n() { // getDataDirectory
        return dataDir;
    }

    public ICommandManager func_71187_D() { // getCommandManager
        return commandManager;
    }

    public PlayerList func_184103_al() { // getPlayerList
        return playerList;
    }

    /** Writes every world's dirty saved data. */
    public void func_71267_a(boolean isSilent) { // saveAllWorlds
        // Only saved data is written here; the game's method also saves each world's chunks and
        // level data, and logs unless isSilent.
        for (WorldServer world : field_71305_c) world.func_175693_T().func_75744_a();
    }

    public ListenableFuture<Object> func_152344_a(Runnable task) { // addScheduledTask
        try {
            task.run();
            return Futures.immediateFuture(null);
        } catch (RuntimeException e) {
            LOGGER.fatal("Error executing task", e);
            return Futures.immediateFailedFuture(e);
        }
    }

    // ---- console sender ----

    @Override
    public String func_70005_c_() { // getName
        return "Server";
    }

    @Override
    public void func_145747_a(ITextComponent component) { // sendMessage
        LOGGER.info(component.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) { // canUseCommand
        return true;
    }

}
