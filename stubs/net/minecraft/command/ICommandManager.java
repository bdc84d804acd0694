// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.command;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;

/** Runs typed command lines and completes them. */
public interface ICommandManager {
    int func_71556_a(ICommandSender sender, String rawCommand); // executeCommand

    List<String> func_180524_a(ICommandSender sender, String input, @Nullable BlockPos pos); // getTabCompletions

    Map<String, ICommand> func_71555_a(); // getCommands
}
