// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.server.management;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

/** The online players. With a server data folder, a player's NBT (entity data, inventory,
 *  capabilities) is written to <dataDir>/playerdata/<uuid>.dat and read back from it on request. */
public class PlayerList {
    private static final Logger LOGGER = LogManager.getLogger();

    private final MinecraftServer server;
    private final List<EntityPlayerMP> playerEntityList = new ArrayList<EntityPlayerMP>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Puts the player on the online list (stand-in method for the host; the login event is
     *  the host's to fire). */
    public void addPlayer(EntityPlayerMP player) {
        if (!playerEntityList.contains(player)) playerEntityList.add(player);
    }

    /** Takes the player off the online list (stand-in method for the host; func_72391_b saves). */
    public void removePlayer(EntityPlayerMP player) {
        playerEntityList.remove(player);
    }

    @Nullable
    private File fileFor(EntityPlayerMP player) {
        File dir = server.func_71238_n();
        return dir == null ? null : new File(new File(dir, "playerdata"), player.func_110124_au() + ".dat");
    }

    public void func_72391_b(EntityPlayerMP player) { // writePlayerData
        File file = fileFor(player);
        if (file == null) return;
        try {
            file.getParentFile().mkdirs();
            NBTTagCompound nbt = player.func_189511_e(new NBTTagCompound());
            // Writes straight into the .dat file; the game writes a .tmp file first and renames it
            // over the old one.
            FileOutputStream out = new FileOutputStream(file);
            try {
                CompressedStreamTools.func_74799_a(nbt, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to save player data for " + player.func_70005_c_(), e);
        }
    }

    /** Reads the player's saved NBT, when it has a file, into the player. */
    @Nullable
    public NBTTagCompound func_72380_a(EntityPlayerMP player) { // readPlayerDataFromFile
        File file = fileFor(player);
        if (file == null || !file.isFile()) return null;
        try {
            FileInputStream in = new FileInputStream(file);
            NBTTagCompound nbt;
            try {
                nbt = CompressedStreamTools.func_74796_a(in);
            } finally {
                in.close();
            }
            player.func_70020_e(nbt);
            return nbt;
        } catch (Exception e) {
            LOGGER.warn("Failed to load player data for " + player.func_70005_c_(), e);
            return null;
        }
    }

    public void func_72389_g() { // saveAllPlayerData
        for (EntityPlayerMP player : playerEntityList) func_72391_b(player);
    }

    public List<EntityPlayerMP> func_181057_v() { // getPlayers
        return playerEntityList;
    }

    /** The online player with that name, ignoring case. */
    @Nullable
    public EntityPlayerMP func_152612_a(String username) { // getPlayerByUsername
        for (EntityPlayerMP player : playerEntityList) {
            if (player.func_70005_c_().equalsIgnoreCase(username)) return player;
        }
        return null;
    }

    @Nullable
    public EntityPlayerMP func_177451_a(UUID uuid) { // getPlayerByUUID
        for (EntityPlayerMP player : playerEntityList) {
            if (player.func_110124_au().equals(uuid)) return player;
        }
        return null;
    }

    /** Sends the message to the console and to every online player. */
    public void func_148539_a(ITextComponent component) { // sendMessage
        server.func_145747_a(component);
        for (EntityPlayerMP player : new ArrayList<EntityPlayerMP>(playerEntityList)) player.func_145747_a(component);
    }
}
