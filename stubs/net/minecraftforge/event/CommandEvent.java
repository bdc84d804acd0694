// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.event;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Posted before a command runs; canceling it stops the command. */
@Cancelable
public class CommandEvent extends Event {
    private final ICommand command;
    private final String[] parameters;

    /**
     * The sender is dropped; Forge's CommandEvent keeps it for getSender().
     */
    public CommandEvent(ICommand command, ICommandSender sender, String[] parameters) {
        this.command = command;
        this.parameters = parameters;
    }

    public ICommand getCommand() {
        return command;
    }

    public String[] getParameters() {
        return parameters;
    }
}
