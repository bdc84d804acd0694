// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.command;

/** An argument that cannot be read. */
public class SyntaxErrorException extends CommandException {
    public SyntaxErrorException(String message, Object... objects) {
        super(message, objects);
    }
}
