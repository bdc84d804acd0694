// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.command;

/** A command failure; its message is a format string filled with its arguments. */
public class CommandException extends Exception {
    private final Object[] errorObjects;

    public CommandException(String message, Object... objects) {
        super(message);
        this.errorObjects = objects;
    }

    public Object[] func_74844_a() { // getErrorObjects
        return errorObjects;
    }
}
