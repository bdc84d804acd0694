// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;

/** The server's commands by name and alias. A typed line is split on spaces, the command found,
 *  its permission checked, then it runs; failures are sent to the sender in red. */
public class CommandHandler implements ICommandManager {
    /**
     * Holds one TreeMap, filled by registerCommand and read by execution, tab completion and
     * getCommands, so a command is found only after it is registered. getCommands returns that map
     * itself, so changes made through it affect later lookups. Before each run a Forge
     * CommandEvent is posted: cancelling it stops the command, and otherwise its parameters may
     * replace the arguments.
     */
    private static final Logger LOGGER = LogManager.getLogger();

    private final MinecraftServer server;
    private final Map<String, ICommand> commandMap = new TreeMap<String, ICommand>();

    public CommandHandler(MinecraftServer server) {
        this.server = server;
    }

    /** Adds the command under its name and each alias (an alias never replaces another command's name). */
    public ICommand func_71560_a(ICommand command) { // registerCommand
        commandMap.put(command.func_71517_b(), command);
        List<String> aliases = command.func_71514_a();
        if (aliases != null) {
            for (String alias : aliases) {
                ICommand existing = commandMap.get(alias);
                if (existing == null || !existing.func_71517_b().equals(alias)) commandMap.put(alias, command);
            }
        }
        return command;
    }

    /** Runs the line; 1 when the command ran without failing, else 0. */
    @Override
    public int func_71556_a(ICommandSender sender, String rawCommand) { // executeCommand
        String line = rawCommand.trim();
        if (line.startsWith("/")) line = line.substring(1);
        // Arguments reach the command as typed. Player selectors such as @p are not expanded here,
        // unlike the game's handler, which runs the command once for each matched player and
        // returns that count.
        String[] parts = line.split(" ");
        String name = parts[0];
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);

        ICommand command = find(name);
        if (command == null) {
            sendRed(sender, "Unknown command. Try /help for a list of commands");
            return 0;
        }
        if (!command.func_184882_a(server, sender)) {
            sendRed(sender, "You do not have permission to use this command");
            return 0;
        }
        CommandEvent event = new CommandEvent(command, sender, args);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return 0;
        }
        if (event.getParameters() != null) args = event.getParameters();
        try {
            command.func_184881_a(server, sender, args);
            return 1;
        } catch (WrongUsageException e) {
            sendRed(sender, "Usage: " + format(e));
        } catch (CommandException e) {
            sendRed(sender, format(e));
        } catch (Throwable t) {
            sendRed(sender, "An unknown error occurred while attempting to perform this command");
            LOGGER.warn("Couldn't process command: " + rawCommand, t);
        }
        return 0;
    }

    /** Command names (when the line has no space yet) or the command's own completions. */
    @Override
    public List<String> func_180524_a(ICommandSender sender, String input, @Nullable BlockPos pos) { // getTabCompletions
        String line = input.startsWith("/") ? input.substring(1) : input;
        String[] parts = line.split(" ", -1);
        String name = parts[0];
        if (parts.length == 1) {
            List<String> names = new ArrayList<String>();
            for (Map.Entry<String, ICommand> e : commandMap.entrySet()) {
                if (CommandBase.func_71523_a(name, e.getKey()) && e.getValue().func_184882_a(server, sender)) {
                    names.add(e.getKey());
                }
            }
            return names;
        }
        ICommand command = find(name);
        if (command != null && command.func_184882_a(server, sender)) {
            List<String> result = command.func_184883_a(server, sender, Arrays.copyOfRange(parts, 1, parts.length), pos);
            if (result != null) return result;
        }
        return Collections.<String>emptyList();
    }

    @Override
    public Map<String, ICommand> func_71555_a() { // getCommands
        return commandMap;
    }

    private ICommand find(String name) {
        ICommand command = commandMap.get(name);
        return command != null ? command : commandMap.get(name.toLowerCase(java.util.Locale.ROOT));
    }

    private static void sendRed(ICommandSender sender, String message) {
        TextComponentString text = new TextComponentString(message);
        text.func_150256_b().func_150238_a(TextFormatting.RED);
        sender.func_145747_a(text);
    }

    /** The exception's message filled with its arguments (a text argument gives its text). */
    private static String format(CommandException e) {
        Object[] objects = e.func_74844_a();
        if (objects == null || objects.length == 0) return e.getMessage();
        Object[] args = new Object[objects.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = objects[i] instanceof ITextComponent ? ((ITextComponent) objects[i]).func_150260_c() : objects[i];
        }
        try {
            return String.format(e.getMessage(), args);
        } catch (IllegalFormatException ex) {
            return e.getMessage();
        }
    }
}
