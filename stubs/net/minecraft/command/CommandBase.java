// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.command;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

/** Base of the commands: permission level 4 unless overridden, no aliases, no completions,
 *  and the prefix test the command manager uses. */
public abstract class CommandBase implements ICommand {

    public int func_82362_a() { // getRequiredPermissionLevel
        return 4;
    }

    @Override
    public List<String> func_71514_a() { // getAliases
        return Collections.<String>emptyList();
    }

    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) { // checkPermission
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) { // getTabCompletions
        return Collections.<String>emptyList();
    }

    // ---- helpers ----

    /** True when region starts with original, ignoring case. */
    public static boolean func_71523_a(String original, String region) { // doesStringStartWith
        return region.regionMatches(true, 0, original, 0, original.length());
    }
}
