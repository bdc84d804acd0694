// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.command;

/** A number argument that is not a number or out of bounds. */
public class NumberInvalidException extends CommandException {
    public NumberInvalidException(String message, Object... objects) {
        super(message, objects);
    }
}
