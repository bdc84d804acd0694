package fr.obnonia.eriapi.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

/**
 * Registry that collects {@link EriCommand} definitions and registers them
 * with Forge at the proper time (on the server-starting lifecycle event).
 * <p>
 * <b>Internal class</b> – no need to interact with it directly.
 * Use {@link EriCommand#register()} to register your commands.
 * </p>
 */
public class CommandRegistry {

    private static final CommandRegistry INSTANCE = new CommandRegistry();

    private final List<EriCommand> commands = new ArrayList<EriCommand>();
    private boolean serverStarted = false;
    /**
     * Kept so that commands registered after the server starts still reach Forge.
     */
    private FMLServerStartingEvent pendingEvent = null;

    private CommandRegistry() {
    }

    public static CommandRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Queue a command for registration.
     * If the server is already starting, registers immediately.
     */
    public void register(EriCommand command) {
        // The command is listed even after start, so a later server start registers it again with
        // the new event.
        commands.add(command);
        // Late registration happens only while an event is stored. After clear(), commands wait
        // for the next onServerStarting.
        if (serverStarted && pendingEvent != null) {
            pendingEvent.registerServerCommand(command.toForgeCommand());
        }
    }

    /**
     * Called when FMLServerStartingEvent fires.
     * Registers all pending commands.
     */
    public void onServerStarting(FMLServerStartingEvent event) {
        this.pendingEvent = event;
        this.serverStarted = true;
        for (EriCommand command : commands) {
            // Each call builds a fresh Forge wrapper for every listed command.
            event.registerServerCommand(command.toForgeCommand());
        }
    }

    /** Returns all registered commands. */
    public List<EriCommand> getCommands() {
        // Returns the live list.
        return commands;
    }

    /** Remove a command from the registry. */
    public void unregister(EriCommand command) {
        // Removes the command only from this list; anything already handed to the server is
        // untouched.
        commands.remove(command);
    }

    /** Clear all commands and reset the server-started state. */
    public void clear() {
        commands.clear();
        serverStarted = false;
        pendingEvent = null;
    }

    /** Returns how many commands are registered. */
    public int size() {
        return commands.size();
    }
}
